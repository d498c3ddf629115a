/*
 * Builds and posts notifications, using the wrapped context as the Context for intents and
 * NotificationCompat builders. The map overload serves push payloads: it needs both "title" and
 * "body", takes the channel from "NOTIFICATION_CHANNEL_ID" or a default, and opens the leave list
 * or the home screen on tap. The second overload posts the same styled notification on a
 * caller-named channel without a content intent. showSimpleNotification posts under a
 * caller-chosen ID and sets no defaults. On API 26 and up each path first creates its channel.
 */
package com.albevel.expandhr.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.albevel.expandhr.R;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.leave.LeaveListingActivity;

import java.util.Map;
import java.util.Random;

public class NotificationHelper extends ContextWrapper {

    private static final String CHANNEL_LEAVE_2 = "channel_leave_2";
    private static final String CHANNEL_LEAVE_DEFAULT = "channel_leave_default";

    public NotificationHelper(Context base) {
        super(base);
    }


    public void showNotification(NotificationManager notificationManager, Map<String, String> mapData) {

        // A payload missing either key posts nothing.
        if (mapData.get("title") != null && mapData.get("body") != null) {

            String title = mapData.get("title");
            String message = mapData.get("body");

            String  channelID;
            if (mapData.get("NOTIFICATION_CHANNEL_ID") != null)
                channelID = mapData.get("NOTIFICATION_CHANNEL_ID");
            else
                channelID = CHANNEL_LEAVE_DEFAULT;

            NotificationChannel mNotificationChannel;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                // Creating a channel whose ID already exists only updates its name and
                // description, so the lights and importance set here apply only when the channel
                // is first created.
                mNotificationChannel = new NotificationChannel(channelID, "Notification", NotificationManager.IMPORTANCE_DEFAULT);

                mNotificationChannel.setDescription("HR app default notification channel");
                mNotificationChannel.enableLights(true);
                mNotificationChannel.setLightColor(Color.BLUE);
                mNotificationChannel.shouldShowLights();
                mNotificationChannel.shouldVibrate();

                if (notificationManager != null)
                    notificationManager.createNotificationChannel(mNotificationChannel);
            }

            // Both targets use request code 0 but different components, so each keeps its own
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it on later posts.
            PendingIntent resultPendingIntent;

            // leave notifications open the leave list, all others the home screen
            if (channelID !=null && channelID.equals(CHANNEL_LEAVE_2)) {
                Intent targetIntent = new Intent(this, LeaveListingActivity.class);
                resultPendingIntent = PendingIntent
                        .getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent targetIntent = new Intent(this, UserHomeActivity.class);
                resultPendingIntent = PendingIntent
                        .getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // Below API 26 the channel ID is ignored, and DEFAULT_ALL then supplies sound,
            // vibration and lights.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelID);
            builder.setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_app_icon_24)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentInfo("Info")
                    .setContentIntent(resultPendingIntent);

            // A random ID keeps each post as a separate notification instead of replacing the
            // previous one; with a null manager nothing is posted.
            if (notificationManager != null)
                notificationManager.notify(new Random().nextInt(), builder.build());
        }

    }

    public void showNotification(NotificationManager notificationManager, String channelId, String title, String messageBody) {
        NotificationChannel mNotificationChannel;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mNotificationChannel = new NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationChannel.setDescription("HR app default notification channel");
            mNotificationChannel.enableLights(true);
            mNotificationChannel.setLightColor(Color.BLUE);
            mNotificationChannel.shouldShowLights();
            mNotificationChannel.shouldVibrate();

            if (notificationManager != null)
                notificationManager.createNotificationChannel(mNotificationChannel);
        }
        // No content intent is set here, so a tap does not open an activity.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_app_icon_24)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setContentInfo("Info");

        if (notificationManager != null)
            notificationManager.notify(new Random().nextInt(), builder.build());
    }

    public void showSimpleNotification(int notificationId, String channelId, String channelName, String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Here the channel takes the caller's name, while the other two paths name every channel
        // "Notification".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_app_icon_24)
                .setContentTitle(title)
                .setContentText(body);
        // Posting again with the same notificationId replaces the earlier notification rather than
        // adding another.
        notificationManager.notify(notificationId, builder.build());
    }
}
