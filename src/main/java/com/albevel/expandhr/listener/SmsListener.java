/*
 * Receives an SMS message text together with its sender.
 */
package com.albevel.expandhr.listener;

public interface SmsListener {

    void onSmsReceived(String sender, String message);

}
