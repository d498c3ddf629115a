/*
 * Login callbacks: a successful reply delivers either the user and login-details lists together,
 * or an MpDetails list, next to the inherited failure outcomes.
 */
package com.albevel.applibrary.listener;

import com.albevel.applibrary.model.user.LoginDetails;
import com.albevel.applibrary.model.user.MpDetails;
import com.albevel.applibrary.model.user.User;

import java.util.List;

public interface LoginApiResponseListener extends BaseResponseListener {
    void onSuccess(List<User> userList, List<LoginDetails> loginDetailsList);
    void onSuccess(List<MpDetails> mpDetailsList);
}
