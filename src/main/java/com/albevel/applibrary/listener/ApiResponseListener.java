/*
 * Adds a message-only success callback to the shared failure callbacks.
 */
package com.albevel.applibrary.listener;

public interface ApiResponseListener extends BaseResponseListener {
    void onSuccess(String msg);
}
