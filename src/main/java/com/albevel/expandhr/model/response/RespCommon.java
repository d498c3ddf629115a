/*
 * Base class for responses read by Gson. It holds the "RowCountTable" and "RESPONSE" arrays that
 * subclasses inherit next to their own payload list, and both lists stay null when their key is
 * absent.
 */
package com.albevel.expandhr.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class RespCommon  {

   @SerializedName("RowCountTable")
    private List<RowCountTable> rowCountTableList =null;

   /**
    * Each entry is a RESPONSE holding a message and a code, and callers read them through
    * getResponses.
    */
   @SerializedName("RESPONSE")
   private List<RESPONSE> responseList=null;


    public List<RowCountTable> getRowCountTables() {
        return rowCountTableList;
    }

    public void setRowCountTables(List<RowCountTable> rowCountTableList) {
        this.rowCountTableList = rowCountTableList;
    }

    public List<RESPONSE> getResponses() {
        return responseList;
    }

    public void setResponses(List<RESPONSE> responseList) {
        this.responseList = responseList;
    }

}
