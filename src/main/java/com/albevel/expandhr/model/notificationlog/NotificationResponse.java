/*
 * Gson model for a notification-log reply, with three lists read from the top-level keys
 * NotificationLog, RESPONSE and RowCountTable. Each list starts null and stays null when its key
 * is absent, so callers check for null before iterating.
 */
package com.albevel.expandhr.model.notificationlog;

import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RowCountTable;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationResponse {

    public NotificationResponse() {
    }

    /**
     * The JSON key is NotificationLog, while the field and its accessors use
     * notificationArrayList.
     */
    @SerializedName("NotificationLog")
    private ArrayList<Notification> notificationArrayList=null;

    public ArrayList<Notification> getNotificationArrayList() {
        return notificationArrayList;
    }

    public void setNotificationArrayList(ArrayList<Notification> notificationArrayList) {
        this.notificationArrayList = notificationArrayList;
    }

    @SerializedName("RESPONSE")
    private ArrayList<RESPONSE> responseArrayList=null;

    public ArrayList<RESPONSE> getResponseArrayList() {
        return responseArrayList;
    }

    public void setResponseArrayList(ArrayList<RESPONSE> responseArrayList) {
        this.responseArrayList = responseArrayList;
    }

    @SerializedName("RowCountTable")
    private ArrayList<RowCountTable> rowCountTables=null;

    public ArrayList<RowCountTable> getRowCountTables() {
        return rowCountTables;
    }

    public void setRowCountTables(ArrayList<RowCountTable> rowCountTables) {
        this.rowCountTables = rowCountTables;
    }

}
