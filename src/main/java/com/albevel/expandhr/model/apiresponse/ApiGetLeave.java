/*
 * Response body for a leave query: the shared fields come from RespCommon, and the JSON array
 * "PersonnelLeave" becomes a list of PersonnelLeave.
 */
package com.albevel.expandhr.model.apiresponse;

import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.response.RespCommon;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ApiGetLeave extends RespCommon implements Serializable {

    /**
     * Stays null when the response has no "PersonnelLeave" key, so callers must check for null
     * before they iterate.
     */
    @SerializedName("PersonnelLeave")
    private List<PersonnelLeave> leaveList = null;

    public List<PersonnelLeave> getLeaveList() {
        return leaveList;
    }

    public void setLeaveList(List<PersonnelLeave> leaveList) {
        this.leaveList = leaveList;
    }
}
