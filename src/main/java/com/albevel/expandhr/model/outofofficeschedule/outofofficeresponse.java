/*
 * Gson fills this response from JSON: an "OutOfOfficeSchedule" array becomes a list of OutofOffice
 * entries, and RespCommon supplies the row-count and RESPONSE lists.
 */
package com.albevel.expandhr.model.outofofficeschedule;

import com.albevel.expandhr.model.response.RespCommon;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class outofofficeresponse extends RespCommon {
    /**
     * Stays null when the payload has no "OutOfOfficeSchedule" key.
     */
    @SerializedName("OutOfOfficeSchedule")
    private ArrayList<OutofOffice> outofOffices;

    public ArrayList<OutofOffice> getOutofOffices() {
        return outofOffices;
    }

    public void setOutofOffices(ArrayList<OutofOffice> outofOffices) {
        this.outofOffices = outofOffices;
    }
}
