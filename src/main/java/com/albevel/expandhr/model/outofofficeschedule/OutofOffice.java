/*
 * Holds one out-of-office schedule entry that Gson fills from JSON, plus plain getters and setters
 * for code that reads or builds entries. Several JSON keys differ from the Java field names, so
 * the @SerializedName value, not the field name, decides which key fills each field. Every value,
 * including dates, times and status indexes, is kept as an unparsed String and starts as null, so
 * a key missing from the payload leaves null behind. The class is Serializable, so it can travel
 * through Java serialization as a whole.
 */
package com.albevel.expandhr.model.outofofficeschedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OutofOffice implements Serializable {
    @Expose
    @SerializedName("OutOfOfficeScheduleID")
    private String  OutOfOfficeScheduleID = null;

    @Expose
    @SerializedName("OutOfOfficeScheduleNum")
    private String OutOfOfficeScheduleNum = null;

    /**
     * The JSON key "IsOfficial" fills ScheduleTypeIndexID, so the getter and setter for the
     * schedule type read and write that payload value.
     */
    @Expose
    @SerializedName("IsOfficial")
    private String ScheduleTypeIndexID = null;

    @Expose
    @SerializedName("DateOfDayOut")
    private String DateOfDayOut = null;

    /**
     * "OutStartTime" and "OutEndTime" fill DateOfStartOut and DateOfEndOut; the stored text keeps
     * whatever time format the payload sends.
     */
    @Expose
    @SerializedName("OutStartTime")
    private String  DateOfStartOut = null;

    @Expose
    @SerializedName("OutEndTime")
    private String DateOfEndOut = null;

    /**
     * "OutOfOfficeComments" lands in Remarks and "OutOfOfficePurpose" lands in Purpose.
     */
    @Expose
    @SerializedName("OutOfOfficeComments")
    private String Remarks = null;

    @Expose
    @SerializedName("OutOfOfficePurpose")
    private String Purpose = null;

    /**
     * "OutOfOfficeStatusIndex" is kept as a String, so comparing it with a number needs parsing
     * first.
     */
    @Expose
    @SerializedName("OutOfOfficeStatusIndex")
    private String StatusIndexID = null;

    public String getOutOfOfficeScheduleID() {
        return OutOfOfficeScheduleID;
    }

    public void setOutOfOfficeScheduleID(String outOfOfficeScheduleID) {
        OutOfOfficeScheduleID = outOfOfficeScheduleID;
    }

    public String getOutOfOfficeScheduleNum() {
        return OutOfOfficeScheduleNum;
    }

    public void setOutOfOfficeScheduleNum(String outOfOfficeScheduleNum) {
        OutOfOfficeScheduleNum = outOfOfficeScheduleNum;
    }

    public String getScheduleTypeIndexID() {
        return ScheduleTypeIndexID;
    }

    public void setScheduleTypeIndexID(String scheduleTypeIndexID) {
        ScheduleTypeIndexID = scheduleTypeIndexID;
    }

    public String getDateOfDayOut() {
        return DateOfDayOut;
    }

    public void setDateOfDayOut(String dateOfDayOut) {
        DateOfDayOut = dateOfDayOut;
    }

    public String getDateOfStartOut() {
        return DateOfStartOut;
    }

    public void setDateOfStartOut(String dateOfStartOut) {
        DateOfStartOut = dateOfStartOut;
    }

    public String getDateOfEndOut() {
        return DateOfEndOut;
    }

    public void setDateOfEndOut(String dateOfEndOut) {
        DateOfEndOut = dateOfEndOut;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public String getStatusIndexID() {
        return StatusIndexID;
    }

    public void setStatusIndexID(String statusIndexID) {
        StatusIndexID = statusIndexID;
    }
}
