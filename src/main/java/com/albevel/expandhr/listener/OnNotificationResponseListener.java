/*
 * Receives a fetched notification list, or a failure given as a message alone or as a code plus a
 * message.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.notificationlog.Notification;

import java.util.ArrayList;

public interface OnNotificationResponseListener {
    void onSuccess(ArrayList<Notification> notifications);
    void onFailure(String msg);
    void onFailure(String code,String msg);
}
