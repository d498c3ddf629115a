/*
 * Holds one out-of-office schedule as strings: its number and id, the dates of the day out and of
 * the start and end, remarks, purpose, schedule type, personnel name and status. The class has
 * three constructors that fill different subsets of fields, plus a getter and setter per field. No
 * field is parsed or checked.
 */
package com.albevel.expandhr.model;

public class OutofOffice {
    private String OutOfOfficeScheduleNum;
    private String DateOfDayOut;
    private String DateOfStartOut;
    private String DateOfEndOut;
    private String Remarks;
    private String Purpose;
    private String ScheduleTypeIndexID;
    private String OutOfOfficeScheduleID;
    private String PersonnelName;
    private String StatusIndexID;

    public OutofOffice() {
    }

    /**
     * Fills seven fields and leaves the schedule id, personnel name and status index null. Code
     * that reads those from an object built here must handle null.
     */
    public OutofOffice(String outOfOfficeScheduleNum, String dateOfDayOut, String dateOfStartOut, String dateOfEndOut, String remarks, String purpose, String scheduleTypeIndexID) {
        OutOfOfficeScheduleNum = outOfOfficeScheduleNum;
        DateOfDayOut = dateOfDayOut;
        DateOfStartOut = dateOfStartOut;
        DateOfEndOut = dateOfEndOut;
        Remarks = remarks;
        Purpose = purpose;
        ScheduleTypeIndexID = scheduleTypeIndexID;
    }

    /**
     * Fills all ten fields, but in a different parameter order from the seven-argument
     * constructor: the id comes first and the number second. Every parameter is a string, so
     * arguments written in the other constructor's order still compile and land in the wrong
     * fields.
     */
    public OutofOffice(String outOfOfficeScheduleID, String outOfOfficeScheduleNum, String personnelName, String scheduleTypeIndexID, String dateOfDayOut, String dateOfStartOut, String dateOfEndOut, String remarks, String purpose, String statusIndexID) {
        OutOfOfficeScheduleID = outOfOfficeScheduleID;
        OutOfOfficeScheduleNum = outOfOfficeScheduleNum;
        PersonnelName = personnelName;
        ScheduleTypeIndexID = scheduleTypeIndexID;
        DateOfDayOut = dateOfDayOut;
        DateOfStartOut = dateOfStartOut;
        DateOfEndOut = dateOfEndOut;
        Remarks = remarks;
        Purpose = purpose;
        StatusIndexID = statusIndexID;
    }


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

    public String getPersonnelName() {
        return PersonnelName;
    }

    public void setPersonnelName(String personnelName) {
        PersonnelName = personnelName;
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
