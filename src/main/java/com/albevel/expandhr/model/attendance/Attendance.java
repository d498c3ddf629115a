/*
 * Holds one attendance record for Gson: a contact, the attendance date, and the time in and time
 * out, each with an address and an X/Y coordinate pair. Several field names differ from their JSON
 * keys, so the @SerializedName values rather than the field names decide the mapping. hasError and
 * errorMsg have no annotations and stay outside the JSON mapping when Gson honours @Expose. The
 * two constructors fill either the display fields alone or the display fields together with the
 * contact ID and the coordinates.
 */
package com.albevel.expandhr.model.attendance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attendance {

    /**
     * Gson matches keys case-sensitively, so this field is filled only from the lowercase key
     * "contactname", just as ContactID reads only "contactid".
     */
    @SerializedName("contactname")
    @Expose
    private String ContactName;

    /**
     * The field is named Date but maps to "AttendanceDate", and InTime and OutTime likewise map to
     * "ActualTimeIn" and "ActualTimeOut".
     */
    @SerializedName("AttendanceDate")
    @Expose
    private String Date;

    @SerializedName("ActualTimeIn")
    @Expose
    private String InTime;

    @SerializedName("TimeInLocationAddress")
    @Expose
    private String TimeInlocation;

    @SerializedName("ActualTimeOut")
    @Expose
    private String OutTime;

    @SerializedName("TimeOutLocationAddress")
    @Expose
    private String TimeOutLocation;

    @SerializedName("contactid")
    @Expose
    private String ContactID;

    /**
     * Coordinates are kept as Strings with no parsing, so callers must convert them before doing
     * any arithmetic; X and Y pair with the time-in address, as OutLocationX and OutLocationY do
     * with the time-out address.
     */
    @SerializedName("TimeInLocationX")
    @Expose
    private String InlocationX;

    @SerializedName("TimeInLocationY")
    @Expose
    private String InlocationY;

    @SerializedName("TimeOutLocationX")
    @Expose
    private String OutLocationX;

    @SerializedName("TimeOutLocationY")
    @Expose
    private String OutLocationY;

    /**
     * Both are Strings, so the error flag is not a boolean and its meaning depends on the text
     * that the caller stores.
     */
    private String hasError;
    private String errorMsg;

    public Attendance() {
    }

    /**
     * Leaves ContactID and all four coordinate fields null, which suits a display-only record.
     */
    public Attendance(String contactName, String date, String inTime, String timeInlocation, String outTime, String timeOutLocation) {
        ContactName = contactName;
        Date = date;
        InTime = inTime;
        TimeInlocation = timeInlocation;
        OutTime = outTime;
        TimeOutLocation = timeOutLocation;
    }

    /**
     * contactID comes second, after contactName, and the coordinates go in-X, in-Y, out-X, out-Y;
     * since all eleven arguments are Strings, a misordered call still compiles.
     */
    public Attendance(String contactName, String contactID, String date, String inTime, String timeInlocation, String outTime, String timeOutLocation, String inlocationX, String inlocationY, String outLocationX, String outLocationY) {
        ContactName = contactName;
        ContactID = contactID;
        Date = date;
        InTime = inTime;
        TimeInlocation = timeInlocation;
        OutTime = outTime;
        TimeOutLocation = timeOutLocation;
        InlocationX = inlocationX;
        InlocationY = inlocationY;
        OutLocationX = outLocationX;
        OutLocationY = outLocationY;
    }

    public String getContactID() {
        return ContactID;
    }

    public void setContactID(String contactID) {
        ContactID = contactID;
    }

    public String getInlocationX() {
        return InlocationX;
    }

    public void setInlocationX(String inlocationX) {
        InlocationX = inlocationX;
    }

    public String getInlocationY() {
        return InlocationY;
    }

    public void setInlocationY(String inlocationY) {
        InlocationY = inlocationY;
    }

    public String getOutLocationX() {
        return OutLocationX;
    }

    public void setOutLocationX(String outLocationX) {
        OutLocationX = outLocationX;
    }

    public String getOutLocationY() {
        return OutLocationY;
    }

    public void setOutLocationY(String outLocationY) {
        OutLocationY = outLocationY;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public String getTimeInlocation() {
        return TimeInlocation;
    }

    public void setTimeInlocation(String timeInlocation) {
        TimeInlocation = timeInlocation;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public String getTimeOutLocation() {
        return TimeOutLocation;
    }

    public void setTimeOutLocation(String timeOutLocation) {
        TimeOutLocation = timeOutLocation;
    }


    public String getHasError() {
        return hasError;
    }

    public void setHasError(String hasError) {
        this.hasError = hasError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
