/*
 * Serializable Gson model of a channel with its parent ID, GSTN and state details, plus a
 * selection flag. Every string field starts as "" so that keys missing from the JSON leave empty
 * text rather than null. toString shows only the name.
 */
package com.albevel.applibrary.model.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channel implements Serializable {
    /**
     * serialize = false means that, under a Gson built with excludeFieldsWithoutExposeAnnotation,
     * these fields are read from JSON but never written to it.
     */
    @SerializedName("ChannelName")
    @Expose(serialize = false)
    private String channelName = "";
    @SerializedName("ChannelID")
    @Expose(serialize = false)
    private String channelId = "";
    @Expose(serialize = false)
    @SerializedName("ChannelParentID")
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

    /**
     * Has no Gson annotations, so Expose-filtered Gson ignores it; it changes only through
     * setSelected.
     */
    private boolean isSelected = false;

    /**
     * With a no-argument constructor Gson runs the field initialisers, which keeps the ""
     * defaults.
     */
    public Channel() {

    }

    /**
     * The arguments come in the order id, name, parent, which differs from the order of the
     * fields.
     */
    public Channel(String channelId, String channelName, String channelParentId) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelParentId = channelParentId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelParentId() {
        return channelParentId;
    }

    public void setChannelParentId(String channelParentId) {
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns only the name, so anything that renders a Channel through toString shows the name.
     */
    @Override
    public String toString() {
        return channelName;
    }
}
