/*
 * Wraps the JSON array under "RESPONSE" as a list of SaveAttendanceResponse, which is reached
 * through getResponses and setResponses rather than accessors named after the field.
 */
package com.albevel.expandhr.model.attendance;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetApiResponse {

    /**
     * Null when the response lacks a "RESPONSE" key, so callers must check for null before reading
     * entries.
     */
    @SerializedName("RESPONSE")
    private List<SaveAttendanceResponse> responseList = null;

    public List<SaveAttendanceResponse> getResponses() {
        return responseList;
    }

    public void setResponses(List<SaveAttendanceResponse> responseList) {
        this.responseList = responseList;
    }
}
