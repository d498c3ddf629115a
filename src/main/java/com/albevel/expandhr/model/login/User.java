/*
 * Gson model for one user row that carries contact data, channel data, credentials, an MPID and a
 * login OTP, all as strings. Only loginOTP is marked @Expose, so a Gson instance built to exclude
 * unexposed fields reads and writes loginOTP alone. Otherwise every field binds through its
 * @SerializedName key. Being Serializable lets it be serialized along with a Serializable holder
 * such as LoginResponse.
 */
package com.albevel.expandhr.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * Gson builds the object through this constructor and then fills fields from the JSON, so keys
     * that are missing leave their fields null.
     */
    public User() {
    }

    /**
     * Fills nine fields. mpId and loginOTP are left null and can only be filled through their
     * setters or by Gson.
     */
    public User(String contactName, String contEMail, String phoneTelNo, String contactID, String channelName, String channelID, String isWMSUser, String userName, String password) {
        this.contactName = contactName;
        this.contEMail = contEMail;
        this.phoneTelNo = phoneTelNo;
        this.contactID = contactID;
        this.channelName = channelName;
        this.channelID = channelID;
        this.isWMSUser = isWMSUser;
        this.userName = userName;
        this.password = password;
    }

    @SerializedName("ContactName")
    private String contactName;
    @SerializedName("ContEMail")
    private String contEMail;
    @SerializedName("PhoneTelNo")
    private String phoneTelNo;
    @SerializedName("ContactID")
    private String contactID;
    @SerializedName("ChannelName")
    private String channelName;
    @SerializedName("ChannelID")
    private String channelID;
    @SerializedName("IsWMSUser")
    private String isWMSUser;
    @SerializedName("UserName")
    private String userName;
    /**
     * The JSON key is UserPassword, while the field and its accessors use the name password.
     */
    @SerializedName("UserPassword")
    private String password;

    @SerializedName("MPID")
    private String mpId;

    @Expose
    @SerializedName("LoginOTP")
    private String loginOTP;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContEMail() {
        return contEMail;
    }

    public void setContEMail(String contEMail) {
        this.contEMail = contEMail;
    }

    public String getPhoneTelNo() {
        return phoneTelNo;
    }

    public void setPhoneTelNo(String phoneTelNo) {
        this.phoneTelNo = phoneTelNo;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getIsWMSUser() {
        return isWMSUser;
    }

    public void setIsWMSUser(String isWMSUser) {
        this.isWMSUser = isWMSUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getLoginOTP() {
        return loginOTP;
    }

    public void setLoginOTP(String loginOTP) {
        this.loginOTP = loginOTP;
    }
}
