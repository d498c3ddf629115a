/*
 * Holds one claim line as strings: serial number, type name and id, amount, approved amount,
 * comments and an image string. It has an empty constructor that leaves all fields null, a full
 * constructor, and a getter and setter per field. No field is parsed or checked.
 */
package com.albevel.expandhr.model;

public class ClaimDetailsModal {
    private String SRnum;
    private String ClaimType;
    private String Amount;
    private String ApprovedAmount;
    private String Comments;
    private String ClaimTypeID;
    private String ImageString;
    public ClaimDetailsModal() {
    }

    /**
     * All seven parameters are strings. The order here places the type id and image after the
     * comments, which differs from the field order, so callers must follow this signature rather
     * than the declarations.
     */
    public ClaimDetailsModal(String SRnum, String claimType, String amount, String approvedAmount, String comments, String claimTypeID, String imageString) {
        this.SRnum = SRnum;
        ClaimType = claimType;
        Amount = amount;
        ApprovedAmount = approvedAmount;
        Comments = comments;
        ClaimTypeID = claimTypeID;
        ImageString = imageString;
    }

    public String getImageString() {
        return ImageString;
    }

    public void setImageString(String imageString) {
        ImageString = imageString;
    }

    public String getClaimTypeID() {
        return ClaimTypeID;
    }

    public void setClaimTypeID(String claimTypeID) {
        ClaimTypeID = claimTypeID;
    }

    public String getSRnum() {
        return SRnum;
    }

    public void setSRnum(String SRnum) {
        this.SRnum = SRnum;
    }

    public String getClaimType() {
        return ClaimType;
    }

    public void setClaimType(String claimType) {
        ClaimType = claimType;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getApprovedAmount() {
        return ApprovedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        ApprovedAmount = approvedAmount;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }
}
