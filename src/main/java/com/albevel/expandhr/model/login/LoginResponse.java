/*
 * Gson model for a login reply that collects four lists from the top-level keys LoginDetails,
 * UserDetails, MPDetails and RESPONSE. Each list starts null and stays null when its key is absent
 * from the JSON, so callers must check for null before reading it.
 */
package com.albevel.expandhr.model.login;

import com.albevel.expandhr.model.response.RESPONSE;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Serializable {

    @SerializedName("LoginDetails")
    @Expose
    private List<LoginDetails> loginDetails = null;
    /**
     * Bound to the key UserDetails. getUserDetails and getUser both read this one field, and
     * setUserDetails and setUser both write it, so a change through either pair shows through the
     * other.
     */
    @SerializedName("UserDetails")
    @Expose
    private List<User> user = null;

    @SerializedName("MPDetails")
    @Expose
    private List<MPDetails> mpDetails = null;


    @SerializedName("RESPONSE")
    @Expose
    private List<RESPONSE> responses = null;


    public List<LoginDetails> getLoginDetails() {
        return loginDetails;
    }

    public void setLoginDetails(List<LoginDetails> loginDetails) {
        this.loginDetails = loginDetails;
    }

    public List<User> getUserDetails() {
        return user;
    }

    public void setUserDetails(List<User> list) {
        this.user = list;
    }

    public List<RESPONSE> getResponses() {
        return responses;
    }

    public void setResponses(List<RESPONSE> responses) {
        this.responses = responses;
    }

    public List<User> getUser() {
        return user;
    }

    public void setUser(List<User> user) {
        this.user = user;
    }

    public List<MPDetails> getMpDetails() {
        return mpDetails;
    }

    public void setMpDetails(List<MPDetails> mpDetails) {
        this.mpDetails = mpDetails;
    }
}
