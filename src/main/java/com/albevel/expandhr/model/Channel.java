/*
 * Holds a channel's name, ids and state and tax details, mapped from JSON keys by Gson
 * annotations. Every field starts as an empty string instead of null. `toString` returns the
 * channel name.
 */
package com.albevel.expandhr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {
    @SerializedName("ChannelName")
    @Expose(serialize = false)
    private String channelName = "";
    @SerializedName("ChannelID")
    @Expose(serialize = false)
    private String channelId = "";
    @SerializedName("ChannelParentID")
    @Expose(serialize = false)
    private String channelParentId = "";
    @SerializedName("GSTN")
    @Expose(serialize = false)
    private String Gstn = "";
    @SerializedName("GSTNEffectiveDate")
    @Expose(serialize = false)
    private String gstnEffectiveDate = "";
    @SerializedName("StateCode")
    @Expose(serialize = false)
    private String stateCode = "";
    @SerializedName("StateName")
    @Expose(serialize = false)
    private String stateName = "";
    @SerializedName("StateTIN")
    @Expose(serialize = false)
    private String stateTIn = "";

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelID() {
        return channelId;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelParentID() {
        return channelParentId;
    }

    public void setChannelParentID(String channelParentId) {
        this.channelParentId = channelParentId;
    }

    public String getGstn() {
        return Gstn;
    }

    public void setGstn(String gstn) {
        Gstn = gstn;
    }

    public String getGstnEffectiveDate() {
        return gstnEffectiveDate;
    }

    public void setGstnEffectiveDate(String gstnEffectiveDate) {
        this.gstnEffectiveDate = gstnEffectiveDate;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateTIn() {
        return stateTIn;
    }

    public void setStateTIn(String stateTIn) {
        this.stateTIn = stateTIn;
    }

    /**
     * Views that render objects through `toString`, such as an `ArrayAdapter`, show the channel
     * name.
     */
    @Override
    public String toString() {
        return channelName;
    }
}
