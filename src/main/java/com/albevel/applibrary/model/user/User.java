/*
 * Carries a user's contact, channel, login and credential details as Strings. Gson fills it from
 * JSON through the SerializedName keys, or code builds it with the nine-argument constructor.
 * Every field is marked Expose with serialize false, so a Gson configured to honour Expose reads
 * these fields but writes none of them out.
 */
package com.albevel.applibrary.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {


    @SerializedName("MPID")
    @Expose(serialize = false)
    private String mpId;


    @SerializedName("ContactName")
    @Expose(serialize = false)
    private String contactName;

    @SerializedName("ContEMail")
    @Expose(serialize = false)
    private String contEMail;
    @SerializedName("PhoneTelNo")
    @Expose(serialize = false)
    private String phoneTelNo;

    /**
     * Identifiers are Strings, so numeric ids keep the exact text the server sends and are never
     * compared as numbers here.
     */
    @SerializedName("ContactID")
    @Expose(serialize = false)
    private String contactID;

    @SerializedName("ChannelName")
    @Expose(serialize = false)
    private String channelName;

    @SerializedName("ChannelID")
    @Expose(serialize = false)
    private String channelID;

    public String getLoginOTP() {
        return loginOTP;
    }

    public void setLoginOTP(String loginOTP) {
        this.loginOTP = loginOTP;
    }

    /**
     * Set only through its setter or by Gson, because neither constructor assigns it.
     */
    @SerializedName("LoginOTP")
    @Expose(serialize = false)
    private String loginOTP;




    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }



    /**
     * A flag stored as text exactly as received, with no parsing into a boolean.
     */
    @SerializedName("IsWMSUser")
    @Expose(serialize = false)
    private String isWMSUser;

    @SerializedName("UserName")
    @Expose(serialize = false)
    private String userName;

    /**
     * The Java name differs from the JSON key UserPassword; Gson matches on the SerializedName
     * value, so renaming the field leaves the wire format unchanged.
     */
    @SerializedName("UserPassword")
    @Expose(serialize = false)
    private String password;

    /**
     * Leaves mpId and loginOTP null; callers that need them must set them afterwards through their
     * setters.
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

    /**
     * Lets Gson create an instance before it assigns fields by reflection; any field missing from
     * the JSON stays null.
     */
    public User() {
    }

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
}
