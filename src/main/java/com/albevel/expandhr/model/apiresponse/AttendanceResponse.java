package com.albevel.expandhr.model.apiresponse;

import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.model.response.RespCommon;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's attendance history reply. The list is null when the PersonnelAttendance key is missing.
 */
public class AttendanceResponse extends RespCommon {

    @SerializedName("PersonnelAttendance")
    private List<Attendance> attendanceList;

    public List<Attendance> getAttendanceList() {
        return attendanceList;
    }
}
