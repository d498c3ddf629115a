/*
 * Receives the SMS Retriever broadcast and passes a one-time code to a single registered listener.
 * The listener is set first through setOnOtpListeners, and until then every broadcast is ignored.
 * On a success status the message text is searched for the first run of six digits, which goes to
 * onOtpReceived. On a timeout status onOtpTimeout is called instead, and any other status or
 * action does nothing.
 */
package com.albevel.expandhr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.albevel.expandhr.activities.login.VerifyFragment;
import com.albevel.expandhr.listener.OtpReceivedInterface;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "SmsBroadcastReceiver";
    OtpReceivedInterface otpReceiveInterface = null;

    /**
     * Accepts a VerifyFragment, which must implement OtpReceivedInterface for this assignment to
     * compile; only the most recently set one is kept.
     */
    public void setOnOtpListeners(VerifyFragment otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == otpReceiveInterface) return;
        // find locates the first six consecutive digits anywhere in the text, so a run of seven
        // such as 1234567 yields 123456, and a message with no six digits in a row calls nothing.
        Pattern pattern = Pattern.compile("(\\d{6})");
        Log.d(TAG, "onReceive: ");

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            int statusCode = status.getStatusCode();

            switch (statusCode) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // Extract the six-digit code from the message and hand it to the listener
                    Log.d(TAG, "onReceive: success " + message);
                    if (null != otpReceiveInterface) {
                        Matcher matcher = pattern.matcher(message);
                        if (matcher.find())
                            otpReceiveInterface.onOtpReceived(matcher.group(0));
                    }
                    break;
                case CommonStatusCodes.TIMEOUT:
                    // Waiting for SMS timed out
                    Log.d(TAG, "onReceive: failure");
                    if (null != otpReceiveInterface)
                        otpReceiveInterface.onOtpTimeout();
                    break;
            }
        }
    }
}
