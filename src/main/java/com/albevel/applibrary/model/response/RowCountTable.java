/*
 * One entry of the RowCountTable array: a RowCount string paired with an int Value, which stays 0
 * when the JSON omits it.
 */
package com.albevel.applibrary.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RowCountTable {

    @SerializedName("RowCount")
    @Expose(serialize = false)
    private String RowCount;

    @SerializedName("Value")
    @Expose(serialize = false)
    private int Value;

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
