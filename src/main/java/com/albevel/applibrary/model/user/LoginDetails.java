/*
 * Holds login reply fields that Gson reads from the JSON keys MPID, LoginOTP, UserID and
 * IsValidated, each as a String with a plain getter and setter. Expose with serialize false takes
 * effect only in a Gson built to honour Expose, where these fields are read from JSON but never
 * written back.
 */
package com.albevel.applibrary.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDetails implements Serializable {
    @SerializedName("MPID")
    @Expose(serialize = false)
    private String mpId;

    public String getLoginOtp() {
        return loginOtp;
    }

    public void setLoginOtp(String loginOtp) {
        this.loginOtp = loginOtp;
    }

    @SerializedName("LoginOTP")
    @Expose(serialize = false)
    private String loginOtp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @SerializedName("UserID")
    @Expose(serialize = false)
    private String userId;

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getIsValidated() {
        return isValidated;
    }

    public void setIsValidated(String isValidated) {
        this.isValidated = isValidated;
    }

    /**
     * Kept as a String, so whatever text the server sends is stored unchanged, with no conversion
     * to a boolean here.
     */
    @SerializedName("IsValidated")
    @Expose(serialize = false)
    private String isValidated;


}
