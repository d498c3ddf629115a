/*
 * Receives an OTP string, or a signal that waiting for one timed out.
 */
package com.albevel.expandhr.listener;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);
    void onOtpTimeout();
}
