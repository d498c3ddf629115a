package com.albevel.expandhr.model.notificationtokens;

/**
 * One of the user's registered tokens in the server's reply; nothing reads its fields.
 */
public class NotificationTokens {
}
