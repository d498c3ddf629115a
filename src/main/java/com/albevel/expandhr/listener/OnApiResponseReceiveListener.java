/*
 * Receives an API response as a string, split into success, unauthorized and failure.
 */
package com.albevel.expandhr.listener;

public interface OnApiResponseReceiveListener {
    void onSuccess(String s);
    void onUnAuthorized(String s);
    void onFailure(String s);
}
