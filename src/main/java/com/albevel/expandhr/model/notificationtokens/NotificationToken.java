/*
 * Gson writes the four fields under the keys shown. All four are set together in the constructor,
 * and there are no getters, so only serialization reads them.
 */
package com.albevel.expandhr.model.notificationtokens;

import com.google.gson.annotations.SerializedName;

/**
 * The device's push token as posted to the server.
 */
public class NotificationToken {

    @SerializedName("DeviceID")
    private String deviceID;
    @SerializedName("NotificationToken")
    private String notificationToken;
    @SerializedName("DeviceType")
    private String deviceType;
    @SerializedName("AppName")
    private String appName;

    /**
     * Arguments are stored as given; null values are kept too.
     */
    public NotificationToken(String deviceID, String notificationToken, String deviceType, String appName) {
        this.deviceID = deviceID;
        this.notificationToken = notificationToken;
        this.deviceType = deviceType;
        this.appName = appName;
    }
}
