/*
 * Turns an incoming SMS broadcast into calls on a listener held in a static field, one call per
 * PDU with the sender's display address and that part's body text.
 */
package com.albevel.expandhr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.albevel.expandhr.listener.SmsListener;

public class SmsReceivedReceiver extends BroadcastReceiver {

    /**
     * Static, so bindListener sets it for every instance; it must be bound before a broadcast
     * arrives because onReceive calls it directly.
     */
    private static SmsListener mListener;

    private Boolean isSender = true;

    private String strMsg;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");

        final SmsMessage[] messages = new SmsMessage[pdus.length];

        // A message split over several PDUs produces one listener call per part rather than one
        // joined body.
        for (int i = 0; i < pdus.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String address = messages[i].getDisplayOriginatingAddress();
            strMsg = messages[i].getMessageBody();
            if (isSender) {
                mListener.onSmsReceived(address, strMsg);
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
