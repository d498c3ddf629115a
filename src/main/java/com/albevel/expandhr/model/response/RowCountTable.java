/*
 * Holds one entry of the "RowCountTable" array: a text "RowCount" value paired with a numeric
 * "Value", filled by Gson or built directly.
 */
package com.albevel.expandhr.model.response;

import com.google.gson.annotations.SerializedName;

public class RowCountTable {
    @SerializedName("RowCount")
    private String RowCount;
    /**
     * An int rather than a String, so a missing "Value" key leaves 0, and text that is not a
     * number makes Gson's parse fail.
     */
    @SerializedName("Value")
    private int Value;

    public RowCountTable(){
    }

    public  RowCountTable(String rowCount,int value){
        this.RowCount=rowCount;
        this.Value=value;
    }


    public String getRowCount() {
        return RowCount;
    }

    public void setRowCount(String rowCount) {
        RowCount = rowCount;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }
}
