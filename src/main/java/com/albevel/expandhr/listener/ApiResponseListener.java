/*
 * Receives an API call's outcome as a message: success, unauthorized or failure.
 */
package com.albevel.expandhr.listener;

public interface ApiResponseListener {
    void onSuccess(String s);

    void onUnAuthorized(String s);

    void onFailure(String s);
}
