/*
 * Converts server JSON objects into the app's model objects and builds JSON request bodies from
 * strings. Each convertJSONto method creates a fresh model, copies named keys into it as strings
 * and returns it; several server keys go to setters with different names. The string-to-JSON and
 * generate methods share one argument layout: an optional base JSON text first, then alternating
 * key and value pairs. getString reads a single value, with "0" standing in for anything blank.
 */
package com.albevel.expandhr.utility;

import android.text.TextUtils;

import com.albevel.expandhr.model.AdvanceApplication;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.ClaimTypes;
import com.albevel.expandhr.model.LeaveTypes;
import com.albevel.expandhr.model.PersonnelClaim;
import com.albevel.expandhr.model.PersonnelClaimFileDetail;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * Every field uses the same test: a key present with a JSON null becomes an empty string,
     * while a missing key goes straight to getString, which throws JSONException and aborts the
     * whole conversion. For example, an object whose contactname is null gives an empty name, but
     * one lacking ContEMail throws.
     */
    public User convertJSONtoUser(JSONObject j) throws JSONException {
        User objUser = new User();
        objUser.setContactName(j.has("contactname") && j.isNull("contactname") ? "" : j.getString("contactname"));
        objUser.setContEMail(j.has("ContEMail") && j.isNull("ContEMail") ? "" : j.getString("ContEMail"));
        objUser.setPhoneTelNo(j.has("PhoneTelNo") && j.isNull("PhoneTelNo") ? "" : j.getString("PhoneTelNo"));
        objUser.setContactID(j.has("ContactID") && j.isNull("ContactID") ? "" : j.getString("ContactID"));
        objUser.setChannelName(j.has("ChannelName") && j.isNull("ChannelName") ? "" : j.getString("ChannelName"));
        objUser.setChannelID(j.has("ChannelID") && j.isNull("ChannelID") ? "" : j.getString("ChannelID"));
        // IsWMSUser is passed on as text, so a JSON true arrives as the string true through
        // getString's coercion.
        objUser.setIsWMSUser(j.has("IsWMSUser") && j.isNull("IsWMSUser") ? "" : j.getString("IsWMSUser"));
        return objUser;
    }

    /**
     * channelId comes from the caller, not from the JSON, and is stored on the result unchanged.
     */
    public LeaveTypes convertJSONtoLeaveTypes(JSONObject j, String channelId) throws JSONException {
        LeaveTypes objLeaveTypes = new LeaveTypes();
        objLeaveTypes.setLeaveTypeID(j.has("LeaveTypeID") && j.isNull("LeaveTypeID") ? "" : j.getString("LeaveTypeID"));
        objLeaveTypes.setLeaveTypeName(j.has("LeaveTypeName") && j.isNull("LeaveTypeName") ? "" : j.getString("LeaveTypeName"));
        // LeaveTypeIndex stays text; a numeric JSON value such as 2 comes back as the string 2.
        objLeaveTypes.setLeaveTypeIndex(j.has("LeaveTypeIndex") && j.isNull("LeaveTypeIndex") ? "" : j.getString("LeaveTypeIndex"));
        objLeaveTypes.setChannelID(channelId);
        return objLeaveTypes;
    }

    /**
     * Same null-to-empty rule as convertJSONtoUser, and all three keys must be present.
     */
    public ClaimTypes convertJSONtoClaimTypes(JSONObject j) throws JSONException {
        ClaimTypes objClaimTypes = new ClaimTypes();
        objClaimTypes.setClaimTypeID(j.has("ClaimTypeID") && j.isNull("ClaimTypeID") ? "" : j.getString("ClaimTypeID"));
        objClaimTypes.setClaimTypeDesc(j.has("ClaimTypeDesc") && j.isNull("ClaimTypeDesc") ? "" : j.getString("ClaimTypeDesc"));
        objClaimTypes.setClaimTypeName(j.has("ClaimTypeName") && j.isNull("ClaimTypeName") ? "" : j.getString("ClaimTypeName"));
        return objClaimTypes;
    }

    /**
     * Copies ten keys under the same rule and then stores the caller's channelId; numeric or
     * boolean values such as LeaveStatusIndex or IsLeaveHalfDay arrive as their string forms.
     */
    public PersonnelLeave convertJSONtoPersonnelLeave(JSONObject j, String channelId) throws JSONException {
        PersonnelLeave objPersonnelLeave = new PersonnelLeave();
        objPersonnelLeave.setLeaveNum(j.has("LeaveNum") && j.isNull("LeaveNum") ? "" : j.getString("LeaveNum"));
        objPersonnelLeave.setEmployeeLeaveID(j.has("EmployeeLeaveID") && j.isNull("EmployeeLeaveID") ? "" : j.getString("EmployeeLeaveID"));
        objPersonnelLeave.setLeaveStartDate(j.has("LeaveStartDate") && j.isNull("LeaveStartDate") ? "" : j.getString("LeaveStartDate"));
        objPersonnelLeave.setLeaveEndDate(j.has("LeaveEndDate") && j.isNull("LeaveEndDate") ? "" : j.getString("LeaveEndDate"));
        objPersonnelLeave.setLeaveStatusIndex(j.has("LeaveStatusIndex") && j.isNull("LeaveStatusIndex") ? "" : j.getString("LeaveStatusIndex"));
        objPersonnelLeave.setLeaveTypeID(j.has("LeaveTypeID") && j.isNull("LeaveTypeID") ? "" : j.getString("LeaveTypeID"));
        objPersonnelLeave.setPersonnelID(j.has("PersonnelID") && j.isNull("PersonnelID") ? "" : j.getString("PersonnelID"));
        objPersonnelLeave.setIsLeaveHalfDay(j.has("IsLeaveHalfDay") && j.isNull("IsLeaveHalfDay") ? "" : j.getString("IsLeaveHalfDay"));
        objPersonnelLeave.setLeaveComments(j.has("LeaveComments") && j.isNull("LeaveComments") ? "" : j.getString("LeaveComments"));
        objPersonnelLeave.setLeaveRejectionRemark(j.has("LeaveRejectionRemark") && j.isNull("LeaveRejectionRemark") ? "" : j.getString("LeaveRejectionRemark"));
        objPersonnelLeave.setChannelID(channelId);
        return objPersonnelLeave;
    }

    /**
     * Key names differ from setter names here: OutStartTime and OutEndTime fill the start and end
     * setters, IsOfficial fills ScheduleTypeIndexID, and OutOfOfficeComments fills Remarks.
     */
    public OutofOffice convertJSONtoOutofOffice(JSONObject j) throws JSONException {
        OutofOffice objOutofOffice = new OutofOffice();
        objOutofOffice.setOutOfOfficeScheduleID(j.has("OutOfOfficeScheduleID") && j.isNull("OutOfOfficeScheduleID") ? "" : j.getString("OutOfOfficeScheduleID"));
        objOutofOffice.setOutOfOfficeScheduleNum(j.has("OutOfOfficeScheduleNum") && j.isNull("OutOfOfficeScheduleNum") ? "" : j.getString("OutOfOfficeScheduleNum"));
        objOutofOffice.setDateOfDayOut(j.has("DateOfDayOut") && j.isNull("DateOfDayOut") ? "" : j.getString("DateOfDayOut"));
        objOutofOffice.setDateOfStartOut(j.has("OutStartTime") && j.isNull("OutStartTime") ? "" : j.getString("OutStartTime"));
        objOutofOffice.setDateOfEndOut(j.has("OutEndTime") && j.isNull("OutEndTime") ? "" : j.getString("OutEndTime"));
        objOutofOffice.setScheduleTypeIndexID(j.has("IsOfficial") && j.isNull("IsOfficial") ? "" : j.getString("IsOfficial"));
        objOutofOffice.setRemarks(j.has("OutOfOfficeComments") && j.isNull("OutOfOfficeComments") ? "" : j.getString("OutOfOfficeComments"));
        objOutofOffice.setPurpose(j.has("OutOfOfficePurpose") && j.isNull("OutOfOfficePurpose") ? "" : j.getString("OutOfOfficePurpose"));
        objOutofOffice.setStatusIndexID(j.has("OutOfOfficeStatusIndex") && j.isNull("OutOfOfficeStatusIndex") ? "" : j.getString("OutOfOfficeStatusIndex"));
        return objOutofOffice;
    }

    /**
     * Amounts stay strings, so an ArrearAmount of 150.5 arrives as the text 150.5 and any
     * arithmetic needs parsing by the caller.
     */
    public PersonnelClaim convertJSONtoClaim(JSONObject j) throws JSONException {
        PersonnelClaim objPersonnelClaim = new PersonnelClaim();
        objPersonnelClaim.setPersonnelArrearID(j.has("PersonnelArrearID") && j.isNull("PersonnelArrearID") ? "" : j.getString("PersonnelArrearID"));
        objPersonnelClaim.setArrearNum(j.has("ArrearNum") && j.isNull("ArrearNum") ? "" : j.getString("ArrearNum"));
        objPersonnelClaim.setArrearAmount(j.has("ArrearAmount") && j.isNull("ArrearAmount") ? "" : j.getString("ArrearAmount"));
        objPersonnelClaim.setArrearAdjAmount(j.has("ArrearAdjAmount") && j.isNull("ArrearAdjAmount") ? "" : j.getString("ArrearAdjAmount"));
        objPersonnelClaim.setArrearDate(j.has("ArrearDate") && j.isNull("ArrearDate") ? "" : j.getString("ArrearDate"));
        objPersonnelClaim.setArrearStatusIndex(j.has("ArrearStatusIndex") && j.isNull("ArrearStatusIndex") ? "" : j.getString("ArrearStatusIndex"));
        objPersonnelClaim.setArrearComments(j.has("ArrearComments") && j.isNull("ArrearComments") ? "" : j.getString("ArrearComments"));
        return objPersonnelClaim;
    }

    /**
     * All eleven keys must be present; ImageString is copied as whatever text the server sends.
     */
    public PersonnelClaimFileDetail convertJSONtoPersonnelClaimFileDetail(JSONObject j) throws JSONException {
        PersonnelClaimFileDetail objPersonnelClaimFileDetail = new PersonnelClaimFileDetail();
        objPersonnelClaimFileDetail.setArchive(j.has("Archive") && j.isNull("Archive") ? "" : j.getString("Archive"));
        objPersonnelClaimFileDetail.setAttachPhyPath(j.has("AttachPhyPath") && j.isNull("AttachPhyPath") ? "" : j.getString("AttachPhyPath"));
        objPersonnelClaimFileDetail.setPersonnelClaimFileID(j.has("PersonnelClaimFileID") && j.isNull("PersonnelClaimFileID") ? "" : j.getString("PersonnelClaimFileID"));
        objPersonnelClaimFileDetail.setFileTypeID(j.has("FileTypeID") && j.isNull("FileTypeID") ? "" : j.getString("FileTypeID"));
        objPersonnelClaimFileDetail.setPersonnelArrearID(j.has("PersonnelArrearID") && j.isNull("PersonnelArrearID") ? "" : j.getString("PersonnelArrearID"));
        objPersonnelClaimFileDetail.setClaimAmount(j.has("ClaimAmount") && j.isNull("ClaimAmount") ? "" : j.getString("ClaimAmount"));
        objPersonnelClaimFileDetail.setApprovedAmount(j.has("ApprovedAmount") && j.isNull("ApprovedAmount") ? "" : j.getString("ApprovedAmount"));
        objPersonnelClaimFileDetail.setDocID(j.has("DocID") && j.isNull("DocID") ? "" : j.getString("DocID"));
        objPersonnelClaimFileDetail.setClaimTypeID(j.has("ClaimTypeID") && j.isNull("ClaimTypeID") ? "" : j.getString("ClaimTypeID"));
        objPersonnelClaimFileDetail.setFileComments(j.has("FileComments") && j.isNull("FileComments") ? "" : j.getString("FileComments"));
        objPersonnelClaimFileDetail.setImageString(j.has("ImageString") && j.isNull("ImageString") ? "" : j.getString("ImageString"));
        return objPersonnelClaimFileDetail;
    }

    /**
     * Server keys are renamed on the way in: AdvanceNum becomes the application number,
     * EmpAdvanceID the ID, AdvanceAmount the applied amount, AdvanceDueDate the tentative return
     * date and AdvanceDate the applied date.
     */
    public AdvanceApplication convertJSONtoAdvanceApplication(JSONObject j) throws JSONException {
        AdvanceApplication objAdvanceApplication = new AdvanceApplication();
        objAdvanceApplication.setAdvAppNo(j.has("AdvanceNum") && j.isNull("AdvanceNum") ? "" : j.getString("AdvanceNum"));
        objAdvanceApplication.setAdvAppID(j.has("EmpAdvanceID") && j.isNull("EmpAdvanceID") ? "" : j.getString("EmpAdvanceID"));
        objAdvanceApplication.setAppliedAmount(j.has("AdvanceAmount") && j.isNull("AdvanceAmount") ? "" : j.getString("AdvanceAmount"));
        objAdvanceApplication.setAdvAgainst(j.has("AdvanceAgainst") && j.isNull("AdvanceAgainst") ? "" : j.getString("AdvanceAgainst"));
        objAdvanceApplication.setComments(j.has("AdvanceComments") && j.isNull("AdvanceComments") ? "" : j.getString("AdvanceComments"));
        objAdvanceApplication.setTentReturnDate(j.has("AdvanceDueDate") && j.isNull("AdvanceDueDate") ? "" : j.getString("AdvanceDueDate"));
        objAdvanceApplication.setAppliedDate(j.has("AdvanceDate") && j.isNull("AdvanceDate") ? "" : j.getString("AdvanceDate"));
        objAdvanceApplication.setPurpose(j.has("AdvancePurpose") && j.isNull("AdvancePurpose") ? "" : j.getString("AdvancePurpose"));
        // The status stays a string, so comparing it with the int codes in AdvanceStatusIndex
        // needs a parse first; a status of 2 here is the text 2.
        objAdvanceApplication.setAdvanceStatusIndex(j.has("AdvanceStatusIndex") && j.isNull("AdvanceStatusIndex") ? "" : j.getString("AdvanceStatusIndex"));
        return objAdvanceApplication;
    }

    public Attendance convertJSONtoAttendance(JSONObject j) throws JSONException {
        Attendance objAttendance = new Attendance();
        // Unlike convertJSONtoUser, the contact keys here are lower case, contactname and
        // contactid, and key lookup is case sensitive.
        objAttendance.setContactName(j.has("contactname") && j.isNull("contactname") ? "" : j.getString("contactname"));
        objAttendance.setContactID(j.has("contactid") && j.isNull("contactid") ? "" : j.getString("contactid"));
        objAttendance.setInTime(j.has("ActualTimeIn") && j.isNull("ActualTimeIn") ? "" : j.getString("ActualTimeIn"));
        objAttendance.setOutTime(j.has("ActualTimeOut") && j.isNull("ActualTimeOut") ? "" : j.getString("ActualTimeOut"));
        // Only the first ten characters of AttendanceDate are kept; a value shorter than ten
        // characters throws StringIndexOutOfBoundsException, while a null value skips the
        // substring and yields an empty string.
        objAttendance.setDate(j.has("AttendanceDate") && j.isNull("AttendanceDate") ? "" : j.getString("AttendanceDate").substring(0, 10));
        objAttendance.setTimeInlocation(j.has("TimeInLocationAddress") && j.isNull("TimeInLocationAddress") ? "" : j.getString("TimeInLocationAddress"));
        objAttendance.setTimeOutLocation(j.has("TimeOutLocationAddress") && j.isNull("TimeOutLocationAddress") ? "" : j.getString("TimeOutLocationAddress"));
        // Coordinates stay strings as sent; a number like 12.5 comes back through getString as
        // 12.5.
        objAttendance.setInlocationX(j.has("TimeInLocationX") && j.isNull("TimeInLocationX") ? "" : j.getString("TimeInLocationX"));
        objAttendance.setInlocationY(j.has("TimeInLocationY") && j.isNull("TimeInLocationY") ? "" : j.getString("TimeInLocationY"));
        objAttendance.setOutLocationX(j.has("TimeOutLocationX") && j.isNull("TimeOutLocationX") ? "" : j.getString("TimeOutLocationX"));
        objAttendance.setOutLocationY(j.has("TimeOutLocationY") && j.isNull("TimeOutLocationY") ? "" : j.getString("TimeOutLocationY"));
        return objAttendance;
    }

    /**
     * The test is reversed compared with the other converters: a key that is missing or null
     * yields an empty string either way, so absent keys never make this method throw.
     */
    public Channel convertJSONtoChannel(JSONObject j) throws JSONException {
        Channel objChannel = new Channel();
        objChannel.setChannelName(j.has("ChannelName") && !j.isNull("ChannelName") ? j.getString("ChannelName") : "");
        objChannel.setChannelID(j.has("ChannelID") && !j.isNull("ChannelID") ? j.getString("ChannelID") : "");
        objChannel.setChannelParentID(j.has("ChannelParentID") && !j.isNull("ChannelParentID") ? j.getString("ChannelParentID") : "");
        return objChannel;
    }

    /**
     * data[0] is base JSON text or an empty string, followed by key and value pairs that are added
     * to it, and the result is serialised. For example ("", "a", "1", "b", "2") gives
     * {"a":"1","b":"2"}.
     */
    public String convertStringtoJSON(String... data) throws JSONException {
        JSONObject jsonObject;
        // Requires an odd argument count, one base plus whole pairs; with four arguments 3 % 2 is
        // 1 and null is returned, and with none -1 % 2 is -1 in Java, so null is returned too.
        if ((data.length - 1) % 2 == 0) {
            // Non-empty base text must parse as a JSON object, or new JSONObject throws
            // JSONException.
            if (data[0].isEmpty()) jsonObject = new JSONObject();
            else jsonObject = new JSONObject(data[0]);
            // A key repeated later in the list replaces the earlier value, since put overwrites.
            for (int i = 1; i < data.length; i += 2) jsonObject.put(data[i], data[i + 1]);
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Same layout and odd-count rule as convertStringtoJSON, but returns the object itself instead
     * of its text.
     */
    public JSONObject generateJSONObject(String... data) throws JSONException {
        JSONObject jsonObject;
        if ((data.length - 1) % 2 == 0) {
            if (data[0].isEmpty()) jsonObject = new JSONObject();
            else jsonObject = new JSONObject(data[0]);
            // TextUtils.isEmpty is true for null and for an empty string, and either becomes
            // JSONObject.NULL, so the key appears with a null value; put with a plain Java null
            // would remove the key instead.
            for (int i = 1; i < data.length; i += 2)
                jsonObject.put(data[i], !TextUtils.isEmpty(data[i + 1]) ? data[i + 1] : JSONObject.NULL);
            return jsonObject;
        }
        return null;
    }

    /**
     * Identical to generateJSONObject except that blank values are written as empty strings.
     */
    public JSONObject generateJSONObjectWithNotNull(String... data) throws JSONException {
        JSONObject jsonObject;
        if ((data.length - 1) % 2 == 0) {
            if (data[0].isEmpty()) jsonObject = new JSONObject();
            else jsonObject = new JSONObject(data[0]);
            // A null or empty value becomes "", so every listed key ends up holding a string.
            for (int i = 1; i < data.length; i += 2)
                jsonObject.put(data[i], !TextUtils.isEmpty(data[i + 1]) ? data[i + 1] : "");
            return jsonObject;
        }
        return null;
    }

    /**
     * Returns the value as text, or "0" when the key is missing, null, empty, or the text null in
     * any letter case; for example a value of NULL and an absent key both give "0", while 15 gives
     * "15".
     */
    public String getString(String key, JSONObject jsonObject) throws JSONException {
        return jsonObject.has(key) && !jsonObject.isNull(key) && !jsonObject.getString(key).equals("") && !jsonObject.getString(key).toLowerCase().equals("null") ? jsonObject.getString(key) : "0";
    }
}
