/*
 * Plain Gson data holder for one visit record, in which every field is a String that starts as
 * null and is filled from the JSON key named in its @SerializedName. The @Expose marks only take
 * effect when the Gson instance is built to skip fields without them, and then every field here is
 * both read and written. No parsing or checking happens here, so times, dates and coordinates
 * arrive as whatever text the server sent, and callers must convert and null-check them before
 * use. Implementing Serializable lets the whole record be stored or passed as one object.
 */
package com.albevel.expandhr.model.visitlog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitLog implements Serializable {

    /**
     * Gson matches key names case-sensitively, so "VisitLogID" must match the server's
     * capitalisation exactly or this field stays null.
     */
    @Expose
    @SerializedName("VisitLogID")
    private String visitLogId = null;

    /**
     * These two keys are all lower case while the others start with capitals, so renaming them to
     * the common style would stop them from binding.
     */
    @Expose
    @SerializedName("contactname")
    private String contactName = null;

    @Expose
    @SerializedName("contactid")
    private String contactId = null;


    /**
     * In and out times are kept as raw text, and no format is enforced or validated here.
     */
    @Expose
    @SerializedName("InTime")
    private String inTime = null;

    @Expose
    @SerializedName("OutTime")
    private String outTime = null;

    @Expose
    @SerializedName("VisitDate")
    private String visitDate = null;

    @Expose
    @SerializedName("InTimeLocationAddress")
    private String inTimeLocationAddress = null;

    @Expose
    @SerializedName("OutTimeLocationAddress")
    private String outTimeLocationAddress = null;

    /**
     * Coordinates are stored as text, not numbers, so a missing or non-numeric value only fails
     * when a caller parses it.
     */
    @Expose
    @SerializedName("InTimeLocationX")
    private String inTimeLocationX = null;

    @Expose
    @SerializedName("InTimeLocationY")
    private String inTimeLocationY = null;

    @Expose
    @SerializedName("OutTimeLocationX")
    private String outTimeLocationX = null;

    @Expose
    @SerializedName("OutTimeLocationY")
    private String outTimeLocationY = null;

    /**
     * The Java name differs from the JSON key "VisitPurpose", so the annotation alone ties the two
     * together.
     */
    @Expose
    @SerializedName("VisitPurpose")
    private String purpose = null;

    public String getVisitLogId() {
        return visitLogId;
    }

    public void setVisitLogId(String visitLogId) {
        this.visitLogId = visitLogId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getInTimeLocationAddress() {
        return inTimeLocationAddress;
    }

    public void setInTimeLocationAddress(String inTimeLocationAddress) {
        this.inTimeLocationAddress = inTimeLocationAddress;
    }

    public String getOutTimeLocationAddress() {
        return outTimeLocationAddress;
    }

    public void setOutTimeLocationAddress(String outTimeLocationAddress) {
        this.outTimeLocationAddress = outTimeLocationAddress;
    }

    public String getInTimeLocationX() {
        return inTimeLocationX;
    }

    public void setInTimeLocationX(String inTimeLocationX) {
        this.inTimeLocationX = inTimeLocationX;
    }

    public String getInTimeLocationY() {
        return inTimeLocationY;
    }

    public void setInTimeLocationY(String inTimeLocationY) {
        this.inTimeLocationY = inTimeLocationY;
    }

    public String getOutTimeLocationX() {
        return outTimeLocationX;
    }

    public void setOutTimeLocationX(String outTimeLocationX) {
        this.outTimeLocationX = outTimeLocationX;
    }

    public String getOutTimeLocationY() {
        return outTimeLocationY;
    }

    public void setOutTimeLocationY(String outTimeLocationY) {
        this.outTimeLocationY = outTimeLocationY;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
