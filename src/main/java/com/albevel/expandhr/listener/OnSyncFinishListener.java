/*
 * Reports how a sync ended: success, record not found, unauthorized or failure, each with a
 * message.
 */
package com.albevel.expandhr.listener;

public interface OnSyncFinishListener {
    public void onSuccess(String s);
    public void onRecordNotFound(String s);
    public void onUnAuthorized(String s);
    public void onFailure(String s);
}
