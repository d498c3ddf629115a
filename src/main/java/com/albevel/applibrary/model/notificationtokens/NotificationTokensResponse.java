/*
 * Adds the NotificationTokens array to the common response envelope; the list stays null when the
 * reply omits that key, so callers must check for null before iterating.
 */
package com.albevel.applibrary.model.notificationtokens;

import com.albevel.applibrary.model.response.CommonResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationTokensResponse extends CommonResponse {
    @SerializedName("NotificationTokens")
    @Expose(serialize = false)
    private ArrayList<NotificationTokens> notifications = null;

    public ArrayList<NotificationTokens> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<NotificationTokens> notifications) {
        this.notifications = notifications;
    }
}
