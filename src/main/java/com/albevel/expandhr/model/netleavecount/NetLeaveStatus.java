/*
 * Gson model for one leave-type row of a person's leave balance. It holds the type name and ID,
 * the personnel ID, the Allowed, Applied, Approved and Remaining figures and a last leave date,
 * all kept as strings. Numbers and dates arrive as text, so any arithmetic or comparison must
 * parse them first.
 */
package com.albevel.expandhr.model.netleavecount;

import com.google.gson.annotations.SerializedName;

public class NetLeaveStatus {

    @SerializedName("LeaveTypeName")
    private String LeaveTypeName="";
    @SerializedName("LeaveTypeID")
    private String LeaveTypeID="";
    @SerializedName("PersonnelID")
    private String PersonnelID="";
    @SerializedName("Allowed")
    private String Allowed="";
    @SerializedName("Applied")
    private String Applied="";
    @SerializedName("Approved")
    private String Approved="";
    @SerializedName("Remaining")
    private String Remaining="";
    /**
     * Kept in whatever text form the JSON supplies. No parsing happens in this class.
     */
    @SerializedName("LastLeaveDate")
    private String LastLeaveDate="";

    /**
     * This is the only constructor, so Gson has no no-argument one to call. Unless an instance
     * creator is registered, Gson allocates the object without running constructors or field
     * initializers. Keys absent from the JSON are then left null instead of "".
     */
    public NetLeaveStatus(String leaveTypeName, String leaveTypeID, String personnelID, String allowed, String applied, String approved, String remaining, String lastLeaveDate) {
        LeaveTypeName = leaveTypeName;
        LeaveTypeID = leaveTypeID;
        PersonnelID = personnelID;
        Allowed = allowed;
        Applied = applied;
        Approved = approved;
        Remaining = remaining;
        LastLeaveDate = lastLeaveDate;
    }

    public String getLeaveTypeName() {
        return LeaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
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

    public String getAllowed() {
        return Allowed;
    }

    public void setAllowed(String allowed) {
        Allowed = allowed;
    }

    public String getApplied() {
        return Applied;
    }

    public void setApplied(String applied) {
        Applied = applied;
    }

    public String getApproved() {
        return Approved;
    }

    public void setApproved(String approved) {
        Approved = approved;
    }

    public String getRemaining() {
        return Remaining;
    }

    public void setRemaining(String remaining) {
        Remaining = remaining;
    }

    public String getLastLeaveDate() {
        return LastLeaveDate;
    }

    public void setLastLeaveDate(String lastLeaveDate) {
        LastLeaveDate = lastLeaveDate;
    }
}
