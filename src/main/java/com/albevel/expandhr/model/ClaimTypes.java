/*
 * Holds a claim type's name, description and id as strings, with a getter and setter for each.
 */
package com.albevel.expandhr.model;

public class ClaimTypes {
    private String ClaimTypeName;
    private String ClaimTypeDesc;
    private String ClaimTypeID;

    public ClaimTypes() {

    }


    /**
     * Sets only the name and leaves the description and id null, so code that reads the id must
     * handle null for objects built this way.
     */
    public ClaimTypes(String claimTypeName) {
        ClaimTypeName = claimTypeName;
    }

    public ClaimTypes(String claimTypeName, String claimTypeDesc, String claimTypeID) {
        ClaimTypeName = claimTypeName;
        ClaimTypeDesc = claimTypeDesc;
        ClaimTypeID = claimTypeID;
    }

    public String getClaimTypeName() {
        return ClaimTypeName;
    }

    public void setClaimTypeName(String claimTypeName) {
        ClaimTypeName = claimTypeName;
    }

    public String getClaimTypeDesc() {
        return ClaimTypeDesc;
    }

    public void setClaimTypeDesc(String claimTypeDesc) {
        ClaimTypeDesc = claimTypeDesc;
    }

    public String getClaimTypeID() {
        return ClaimTypeID;
    }

    public void setClaimTypeID(String claimTypeID) {
        ClaimTypeID = claimTypeID;
    }
}
