/*
 * Holds a personnel claim, with arrear number, amounts, date, status and comments, plus the
 * channel id and a list of attached file details. Gson maps every field through `@SerializedName`
 * and `@Expose`, so the fields are read and written even when Gson keeps only exposed fields. All
 * values except the file list are strings and are stored without checks.
 */
package com.albevel.expandhr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonnelClaim {
    /**
     * The JSON key "ChannelID" maps to this field, whose name differs in case; renaming the field
     * is safe, but changing the annotation changes the JSON.
     */
    @SerializedName("ChannelID")
    @Expose
    private String ChannelId;
    /**
     * The JSON key is "PersonnelClaimFiles", not the field name; each entry is turned into a
     * `PersonnelClaimFileDetail`.
     */
    @SerializedName("PersonnelClaimFiles")
    @Expose
    private ArrayList<PersonnelClaimFileDetail> personnelClaimFileDetail;
    @SerializedName("PersonnelArrearID")
    @Expose
    private String PersonnelArrearID;
    @SerializedName("ArrearNum")
    @Expose
    private String ArrearNum;
    @SerializedName("ArrearAmount")
    @Expose
    private String ArrearAmount;
    @SerializedName("ArrearAdjAmount")
    @Expose
    private String ArrearAdjAmount;
    @SerializedName("ArrearDate")
    @Expose
    private String ArrearDate;
    @SerializedName("ArrearStatusIndex")
    @Expose
    private String ArrearStatusIndex;
    @SerializedName("ArrearComments")
    @Expose
    private String ArrearComments;

    public PersonnelClaim() {

    }

    /**
     * Fills only the seven arrear fields; the channel id and file list stay null until their
     * setters are called.
     */
    public PersonnelClaim(String personnelArrearID, String arrearNum, String arrearAmount, String arrearAdjAmount, String arrearDate, String arrearStatusIndex, String arrearComments) {
        PersonnelArrearID = personnelArrearID;
        ArrearNum = arrearNum;
        ArrearAmount = arrearAmount;
        ArrearAdjAmount = arrearAdjAmount;
        ArrearDate = arrearDate;
        ArrearStatusIndex = arrearStatusIndex;
        ArrearComments = arrearComments;
    }

    public String getPersonnelArrearID() {
        return PersonnelArrearID;
    }

    public void setPersonnelArrearID(String personnelArrearID) {
        PersonnelArrearID = personnelArrearID;
    }

    public String getArrearNum() {
        return ArrearNum;
    }

    public void setArrearNum(String arrearNum) {
        ArrearNum = arrearNum;
    }

    public String getArrearAmount() {
        return ArrearAmount;
    }

    public void setArrearAmount(String arrearAmount) {
        ArrearAmount = arrearAmount;
    }

    public String getArrearAdjAmount() {
        return ArrearAdjAmount;
    }

    public void setArrearAdjAmount(String arrearAdjAmount) {
        ArrearAdjAmount = arrearAdjAmount;
    }

    public String getArrearDate() {
        return ArrearDate;
    }

    public void setArrearDate(String arrearDate) {
        ArrearDate = arrearDate;
    }

    public String getArrearStatusIndex() {
        return ArrearStatusIndex;
    }

    public void setArrearStatusIndex(String arrearStatusIndex) {
        ArrearStatusIndex = arrearStatusIndex;
    }

    public String getArrearComments() {
        return ArrearComments;
    }

    public void setArrearComments(String arrearComments) {
        ArrearComments = arrearComments;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object too. The
     * result is null unless it was set or read from JSON.
     */
    public ArrayList<PersonnelClaimFileDetail> getPersonnelClaimFileDetail() {
        return personnelClaimFileDetail;
    }

    /**
     * Keeps the given reference rather than a copy, so later edits to the caller's list show up
     * here.
     */
    public void setPersonnelClaimFileDetail(ArrayList<PersonnelClaimFileDetail> personnelClaimFileDetail) {
        this.personnelClaimFileDetail = personnelClaimFileDetail;
    }
}
