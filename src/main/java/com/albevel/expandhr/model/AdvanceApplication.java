/*
 * Holds one advance application as plain strings. It has a no-argument constructor that leaves
 * every field null, a ten-argument constructor that fills them all, and a getter and setter per
 * field. Amounts, dates and status are kept as text exactly as given, with no parsing or checks,
 * so callers must convert them themselves.
 */
package com.albevel.expandhr.model;

public class AdvanceApplication {

    private String AdvAppNo;
    private String AdvAppID;
    private String AppliedAmount;
    private String AdvAgainst;
    private String Comments;
    private String TentReturnDate;
    private String AppliedDate;
    private String Status;
    private String Purpose;
    private String AdvanceStatusIndex;

    public AdvanceApplication() {

    }

    /**
     * Parameters are assigned in the same order as the fields are declared. All ten are strings,
     * so two arguments passed in swapped positions still compile and are stored in the wrong
     * fields without any error.
     */
    public AdvanceApplication(String advAppNo, String advAppID, String appliedAmount, String advAgainst, String comments, String tentReturnDate, String appliedDate, String status, String purpose, String advanceStatusIndex) {
        AdvAppNo = advAppNo;
        AdvAppID = advAppID;
        AppliedAmount = appliedAmount;
        AdvAgainst = advAgainst;
        Comments = comments;
        TentReturnDate = tentReturnDate;
        AppliedDate = appliedDate;
        Status = status;
        Purpose = purpose;
        AdvanceStatusIndex = advanceStatusIndex;
    }

    public String getAdvAppNo() {
        return AdvAppNo;
    }

    public void setAdvAppNo(String advAppNo) {
        AdvAppNo = advAppNo;
    }

    public String getAdvAppID() {
        return AdvAppID;
    }

    public void setAdvAppID(String advAppID) {
        AdvAppID = advAppID;
    }

    public String getAppliedAmount() {
        return AppliedAmount;
    }

    public void setAppliedAmount(String appliedAmount) {
        AppliedAmount = appliedAmount;
    }

    public String getAdvAgainst() {
        return AdvAgainst;
    }

    public void setAdvAgainst(String advAgainst) {
        AdvAgainst = advAgainst;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getTentReturnDate() {
        return TentReturnDate;
    }

    public void setTentReturnDate(String tentReturnDate) {
        TentReturnDate = tentReturnDate;
    }

    public String getAppliedDate() {
        return AppliedDate;
    }

    public void setAppliedDate(String appliedDate) {
        AppliedDate = appliedDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public String getAdvanceStatusIndex() {
        return AdvanceStatusIndex;
    }

    public void setAdvanceStatusIndex(String advanceStatusIndex) {
        AdvanceStatusIndex = advanceStatusIndex;
    }
}
