/*
 * Reports a clicked notification by its string id.
 */
package com.albevel.expandhr.listener;

public interface OnNotificationClickListener {
    void onClick(String id);
}
