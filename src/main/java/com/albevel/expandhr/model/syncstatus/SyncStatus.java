/*
 * Stores the last leave and claim sync dates as plain Strings in a Serializable object. It has no
 * Gson annotations, and is built either empty or with both dates given together.
 */
package com.albevel.expandhr.model.syncstatus;

import java.io.Serializable;

public class SyncStatus implements Serializable {

    /**
     * Both dates start as the empty string rather than null, so an object built with the no-arg
     * constructor returns "" from both getters.
     */
    private String lastLeaveMSyncDate="";
    private String lastClaimMSyncDate="";

    public SyncStatus(){

    }

    /**
     * Arguments are leave date first, then claim date. A null passed here replaces the
     * empty-string default.
     */
    public SyncStatus(String lastLeaveMSyncDate,String lastClaimMSyncDate){
        this.lastLeaveMSyncDate=lastLeaveMSyncDate;
        this.lastClaimMSyncDate=lastClaimMSyncDate;
    }

    public String getLastLeaveMSyncDate() {
        return lastLeaveMSyncDate;
    }

    public void setLastLeaveMSyncDate(String lastLeaveMSyncDate) {
        this.lastLeaveMSyncDate = lastLeaveMSyncDate;
    }

    public String getLastClaimMSyncDate() {
        return lastClaimMSyncDate;
    }

    public void setLastClaimMSyncDate(String lastClaimMSyncDate) {
        this.lastClaimMSyncDate = lastClaimMSyncDate;
    }

}
