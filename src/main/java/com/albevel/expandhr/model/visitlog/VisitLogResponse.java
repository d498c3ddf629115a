/*
 * Gson envelope that adds the visit list under JSON key "UserVisitLog" to RespCommon. The list
 * stays null when the key is absent.
 */
package com.albevel.expandhr.model.visitlog;

import com.albevel.expandhr.model.response.RespCommon;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VisitLogResponse extends RespCommon {

    @SerializedName("UserVisitLog")
    private ArrayList<VisitLog> visitLogs;

    public ArrayList<VisitLog> getVisitLogs() {
        return visitLogs;
    }

    public void setVisitLogs(ArrayList<VisitLog> visitLogs) {
        this.visitLogs = visitLogs;
    }
}
