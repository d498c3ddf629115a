/*
 * Handles Firebase Cloud Messaging callbacks: each incoming message is shown as a notification
 * through NotificationHelper, and each new registration token is saved to a private preferences
 * file that getFcmToken later reads. Writer and reader must agree on the file name DEVICE_TOKEN
 * and the key FCMNotificationToken, so changing either on one side alone makes the lookup return
 * an empty string.
 */
package com.albevel.expandhr.services;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.albevel.expandhr.helper.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMInstanceService extends FirebaseMessagingService {

    /**
     * Preference file shared by getFcmToken and onNewToken.
     */
    private final static String DEVICE_TOKEN = "Device_Token";

    public static String getFcmToken(Context context) {
        // Returns an empty string until onNewToken has stored a token.
        return context.getSharedPreferences(DEVICE_TOKEN, Context.MODE_PRIVATE).getString("FCMNotificationToken", "");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper notificationHelper = new NotificationHelper(getBaseContext());
        // A message with no data payload but both a notification title and body is shown from
        // those two fields with the fixed label Expand HR Default; every other message is passed
        // on as its data map.
        if (remoteMessage.getData().isEmpty() && remoteMessage.getNotification().getTitle() != null && remoteMessage.getNotification().getBody() != null)
            notificationHelper.showNotification(notificationManager, "Expand HR Default", remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        else notificationHelper.showNotification(notificationManager, remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferences sharedPreferences = getSharedPreferences(DEVICE_TOKEN, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("FCMNotificationToken", token);
        // Stores the token a second time under IMEI, so both keys hold identical values.
        editor.putString("IMEI", token);
        // apply commits the edit in memory at once and writes it to disk asynchronously.
        editor.apply();
    }
}
