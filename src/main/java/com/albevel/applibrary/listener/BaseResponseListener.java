/*
 * Failure, no-record and unauthorised callbacks shared by the listener interfaces.
 */
package com.albevel.applibrary.listener;

public interface BaseResponseListener {
    void onFailure(String msg);
    void onRecordNotFound(String msg);
    void onUnAuthorized(String msg);
}
