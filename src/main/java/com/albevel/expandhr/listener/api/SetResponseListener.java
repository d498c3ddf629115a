/*
 * Receives an API outcome as a message: success, not found, unauthorized or failure.
 */
package com.albevel.expandhr.listener.api;

public interface SetResponseListener {
    void onSuccess(String s);
    void onNotFound(String s);
    void onUnAuthorized(String s);
    void onFailure(String s);
}
