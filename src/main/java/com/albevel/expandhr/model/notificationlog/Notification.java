/*
 * Gson model for one notification log entry. It holds IDs, log, sent and schedule dates, title,
 * body, response text, status, device ID and app name, all as strings bound to their JSON keys.
 * Gson builds it through the no-argument constructor, so each field starts from its initializer.
 * Keys missing from the JSON keep "", or "0" for isReaded.
 */
package com.albevel.expandhr.model.notificationlog;

import com.google.gson.annotations.SerializedName;

public class Notification {

    public Notification() {
    }

    /**
     * Sets ten fields. scheduleDate stays "" and isReaded stays "0".
     */
    public Notification(String notificationLogID, String logDate, String sentDate, String notificationTokenID, String notificationTitle, String notificationBody, String responseText, String status, String deviceID, String appName) {
        NotificationLogID = notificationLogID;
        LogDate = logDate;
        SentDate = sentDate;
        NotificationTokenID = notificationTokenID;
        NotificationTitle = notificationTitle;
        NotificationBody = notificationBody;
        ResponseText = responseText;
        Status = status;
        DeviceID = deviceID;
        AppName = appName;
    }

    @SerializedName("NotificationLogID")
    private String NotificationLogID = "";
    /**
     * All dates here are plain text as received. Nothing parses or compares them in this class.
     */
    @SerializedName("LogDate")
    private String LogDate = "";
    @SerializedName("SentDate")
    private String SentDate = "";
    @SerializedName("NotificationTokenID")
    private String NotificationTokenID = "";
    @SerializedName("NotificationTitle")
    private String NotificationTitle = "";
    @SerializedName("NotificationBody")
    private String NotificationBody = "";
    @SerializedName("ResponseText")
    private String ResponseText = "";
    @SerializedName("Status")
    private String Status = "";
    @SerializedName("DeviceID")
    private String DeviceID = "";
    @SerializedName("AppName")
    private String AppName = "";
    /**
     * Not set by the ten-argument constructor, only by setScheduleDate or by Gson through the key
     * ScheduleDate.
     */
    @SerializedName("ScheduleDate")
    private String scheduleDate="";

    private String isReaded="0";

    public String getNotificationLogID() {
        return NotificationLogID;
    }

    public void setNotificationLogID(String notificationLogID) {
        NotificationLogID = notificationLogID;
    }

    public String getLogDate() {
        return LogDate;
    }

    public void setLogDate(String logDate) {
        LogDate = logDate;
    }

    public String getSentDate() {
        return SentDate;
    }

    public void setSentDate(String sentDate) {
        SentDate = sentDate;
    }

    public String getNotificationTokenID() {
        return NotificationTokenID;
    }

    public void setNotificationTokenID(String notificationTokenID) {
        NotificationTokenID = notificationTokenID;
    }

    public String getNotificationTitle() {
        return NotificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        NotificationTitle = notificationTitle;
    }

    public String getNotificationBody() {
        return NotificationBody;
    }

    public void setNotificationBody(String notificationBody) {
        NotificationBody = notificationBody;
    }

    public String getResponseText() {
        return ResponseText;
    }

    public void setResponseText(String responseText) {
        ResponseText = responseText;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    /**
     * Returns "0" until the value is set or the JSON supplies isReaded.
     */
    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
