/*
 * Receives a response string together with its URL, or the Exception that ended the call.
 */
package com.albevel.expandhr.listener;

public interface RetrofitListener {
    public void onSuccess(String response, String url);
    public void onFailure(Exception e);
}
