package com.albevel.applibrary.model.notificationtokens;

/**
 * One of the user's registered tokens in the server's reply; nothing reads its fields.
 */
public class NotificationTokens {
}
