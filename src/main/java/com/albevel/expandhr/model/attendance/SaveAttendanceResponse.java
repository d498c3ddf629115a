package com.albevel.expandhr.model.attendance;

import com.albevel.expandhr.model.response.RESPONSE;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to one uploaded attendance record: its code, message and the record's date.
 */
public class SaveAttendanceResponse extends RESPONSE {

    @SerializedName("AttendanceDate")
    private String attendanceDate;

    public String getAttendanceDate() {
        return attendanceDate;
    }
}
