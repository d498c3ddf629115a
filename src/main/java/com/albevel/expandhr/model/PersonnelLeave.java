/*
 * Holds one leave record that Gson maps to and from JSON, and it is Serializable so whole objects
 * can also go through Java serialization. Fields marked @Expose(serialize = false) are read from
 * incoming JSON but left out of outgoing JSON when Gson honours @Expose, so a written record
 * carries only the start and end dates, EmployeeLeaveID, LeaveTypeID, IsLeaveHalfDay and
 * LeaveComments. LeaveTypeName and LeaveTypeIndex have no annotations and are filled by setters,
 * and ApiGetLeave returns these records as a list.
 */
package com.albevel.expandhr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonnelLeave implements Serializable {

    @SerializedName("LeaveNum")
    @Expose(serialize = false)
    private String LeaveNum;

    @SerializedName("LeaveStartDate")
    @Expose
    private String LeaveStartDate;

    @SerializedName("LeaveEndDate")
    @Expose
    private String LeaveEndDate;

    @SerializedName("LeaveStatusIndex")
    @Expose(serialize = false)
    private String LeaveStatusIndex;

    @SerializedName("EmployeeLeaveID")
    @Expose
    private String EmployeeLeaveID;

    @SerializedName("LeaveTypeID")
    @Expose
    private String LeaveTypeID;

    @SerializedName("PersonnelID")
    @Expose(serialize = false)
    private String PersonnelID;

    /**
     * A String rather than a boolean, so whatever text the JSON holds for the half-day flag is
     * kept unchanged and callers must compare it themselves.
     */
    @SerializedName("IsLeaveHalfDay")
    @Expose
    private String IsLeaveHalfDay;

    @SerializedName("LeaveComments")
    @Expose
    private String LeaveComments;

    @SerializedName("LeaveRejectionRemark")
    @Expose(serialize = false)
    private String LeaveRejectionRemark;

    @SerializedName("ChannelID")
    @Expose(serialize = false)
    private String ChannelID;

    public PersonnelLeave() {
    }

    /**
     * Sets the eleven annotated fields in the order given; LeaveTypeName, LeaveTypeIndex and
     * leaveApprovalDate are not parameters and stay null.
     */
    public PersonnelLeave(String leaveNum, String leaveStartDate, String leaveEndDate, String leaveStatusIndex, String employeeLeaveID, String leaveTypeID,
                          String personnelID, String isLeaveHalfDay, String leaveComments, String leaveRejectionRemark, String channelID) {
        LeaveNum = leaveNum;
        LeaveStartDate = leaveStartDate;
        LeaveEndDate = leaveEndDate;
        LeaveStatusIndex = leaveStatusIndex;
        EmployeeLeaveID = employeeLeaveID;
        LeaveTypeID = leaveTypeID;
        PersonnelID = personnelID;
        IsLeaveHalfDay = isLeaveHalfDay;
        LeaveComments = leaveComments;
        LeaveRejectionRemark = leaveRejectionRemark;
        ChannelID = channelID;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    public String getLeaveNum() {
        return LeaveNum;
    }

    public void setLeaveNum(String leaveNum) {
        LeaveNum = leaveNum;
    }

    public String getLeaveStartDate() {
        return LeaveStartDate;
    }

    public void setLeaveStartDate(String leaveStartDate) {
        LeaveStartDate = leaveStartDate;
    }

    public String getLeaveEndDate() {
        return LeaveEndDate;
    }

    public void setLeaveEndDate(String leaveEndDate) {
        LeaveEndDate = leaveEndDate;
    }

    public String getLeaveStatusIndex() {
        return LeaveStatusIndex;
    }

    public void setLeaveStatusIndex(String leaveStatusIndex) {
        LeaveStatusIndex = leaveStatusIndex;
    }

    public String getEmployeeLeaveID() {
        return EmployeeLeaveID;
    }

    public void setEmployeeLeaveID(String employeeLeaveID) {
        EmployeeLeaveID = employeeLeaveID;
    }

    public String getLeaveTypeID() {
        return LeaveTypeID;
    }

    public void setLeaveTypeID(String leaveTypeID) {
        LeaveTypeID = leaveTypeID;
    }

    public String getPersonnelID() {
        return PersonnelID;
    }

    public void setPersonnelID(String personnelID) {
        PersonnelID = personnelID;
    }

    public String getIsLeaveHalfDay() {
        return IsLeaveHalfDay;
    }

    public void setIsLeaveHalfDay(String isLeaveHalfDay) {
        IsLeaveHalfDay = isLeaveHalfDay;
    }

    public String getLeaveComments() {
        return LeaveComments;
    }

    public void setLeaveComments(String leaveComments) {
        LeaveComments = leaveComments;
    }

    public String getLeaveRejectionRemark() {
        return LeaveRejectionRemark;
    }

    public void setLeaveRejectionRemark(String leaveRejectionRemark) {
        LeaveRejectionRemark = leaveRejectionRemark;
    }

    private String LeaveTypeName;
    public String getLeaveTypeName() {
        return LeaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }

    private String LeaveTypeIndex;
    public String getLeaveTypeIndex() {
        return LeaveTypeIndex;
    }

    public void setLeaveTypeIndex(String leaveTypeIndex) {
        LeaveTypeIndex = leaveTypeIndex;
    }

    @SerializedName("LeaveApprovalDate")
    @Expose(serialize = false)
    private String leaveApprovalDate;

    public String getLeaveApprovalDate() {
        return leaveApprovalDate;
    }

    public void setLeaveApprovalDate(String leaveApprovalDate) {
        this.leaveApprovalDate = leaveApprovalDate;
    }

}
