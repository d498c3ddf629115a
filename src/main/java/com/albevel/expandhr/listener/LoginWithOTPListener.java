/*
 * Receives an OTP login's outcome: user and login detail lists, an MPDetails list, or a not-found
 * or failure message.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.login.LoginDetails;
import com.albevel.expandhr.model.login.MPDetails;
import com.albevel.expandhr.model.login.User;

import java.util.List;

public interface LoginWithOTPListener {
    void onSuccess(List<User> userlist, List<LoginDetails> loginDetails);
    void onSuccess(List<MPDetails> mpDetails);
    void onNotFound(String message);
    void onFailure(String message);

}
