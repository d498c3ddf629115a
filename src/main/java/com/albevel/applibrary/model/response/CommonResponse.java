/*
 * Base envelope Gson reads from API replies: a RowCountTable list and a RESPONSE list, each null
 * until the matching key appears in the JSON. Subclasses add their own payload fields.
 */
package com.albevel.applibrary.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonResponse {

    @SerializedName("RowCountTable")
    @Expose(serialize = false)
    private List<RowCountTable> rowCountTableList = null;
    @SerializedName("RESPONSE")
    @Expose(serialize = false)
    private List<RESPONSE> responseList = null;

    /**
     * The accessor names differ from the field names; Gson maps by field and SerializedName, not
     * by these methods.
     */
    public List<RowCountTable> getRowCountTables() {
        return rowCountTableList;
    }

    public void setRowCountTables(List<RowCountTable> rowCountTables) {
        this.rowCountTableList = rowCountTables;
    }

    public List<RESPONSE> getResponses() {
        return responseList;
    }

    public void setResponses(List<RESPONSE> responses) {
        this.responseList = responses;
    }

}
