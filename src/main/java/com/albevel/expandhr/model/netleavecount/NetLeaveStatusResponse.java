/*
 * Gson model for a leave-balance reply, with three lists read from the top-level keys
 * NetLeaveStatus, RESPONSE and RowCountTable. Any list whose key is missing stays null, so callers
 * must check for null before use.
 */
package com.albevel.expandhr.model.netleavecount;

import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RowCountTable;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NetLeaveStatusResponse {
    /**
     * Entries are NetLeaveStatus objects, which have no no-argument constructor. Fields missing
     * from an entry are therefore null rather than empty strings.
     */
    @SerializedName("NetLeaveStatus")
    private ArrayList<NetLeaveStatus> netLeaveStatuses = null;

    @SerializedName("RESPONSE")
    private ArrayList<RESPONSE> responseArrayList = null;

    public NetLeaveStatusResponse() {
    }

    public ArrayList<NetLeaveStatus> getNetLeaveStatuses() {
        return netLeaveStatuses;
    }

    public void setNetLeaveStatuses(ArrayList<NetLeaveStatus> netLeaveStatuses) {
        this.netLeaveStatuses = netLeaveStatuses;
    }

    public ArrayList<RESPONSE> getResponseArrayList() {
        return responseArrayList;
    }

    public void setResponseArrayList(ArrayList<RESPONSE> responseArrayList) {
        this.responseArrayList = responseArrayList;
    }

    @SerializedName("RowCountTable")
    private ArrayList<RowCountTable> rowCountTables = null;

    public ArrayList<RowCountTable> getRowCountTables() {
        return rowCountTables;
    }

    public void setRowCountTables(ArrayList<RowCountTable> rowCountTables) {
        this.rowCountTables = rowCountTables;
    }
}
