/*
 * Gson model for one login record: four string fields bound to the JSON keys UserID, MPID,
 * MultiLogin and LoginOTP, each with a plain getter and setter. Every field is marked @Expose, so
 * all four still bind when Gson is set to skip fields without that mark.
 */
package com.albevel.expandhr.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginDetails implements Serializable {

    @SerializedName("UserID")
    @Expose
    private String userID;
    /**
     * The JSON key is MPID, and the accessors are named getMPID and setMPID.
     */
    @SerializedName("MPID")
    @Expose
    private String mPID;
    @SerializedName("MultiLogin")
    @Expose
    private String multiLogin;

    @SerializedName("LoginOTP")
    @Expose
    private String loginOTP;

    public String getLoginOTP() {
        return loginOTP;
    }

    public void setLoginOTP(String loginOTP) {
        this.loginOTP = loginOTP;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMPID() {
        return mPID;
    }

    public void setMPID(String mPID) {
        this.mPID = mPID;
    }

    public String getMultiLogin() {
        return multiLogin;
    }

    public void setMultiLogin(String multiLogin) {
        this.multiLogin = multiLogin;
    }


}
