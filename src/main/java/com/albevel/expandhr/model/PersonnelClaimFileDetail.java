/*
 * Holds one claim attachment record for Gson to read from and write to JSON. Fields with
 * @SerializedName and @Expose map to fixed JSON keys; the other fields, such as the path, file
 * type, channel, claim type index and name, sync flag and the arrear values, carry no annotations
 * and are filled through constructors or setters. The three constructors fill different subsets of
 * fields, and anything a constructor skips stays null, or 0 for the int sync flag, until a setter
 * is called. Every field is a String except IsSynced, so amounts and IDs pass through with no
 * parsing or checking.
 */
package com.albevel.expandhr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonnelClaimFileDetail {

    @SerializedName("ClaimAmount")
    @Expose
    private String ClaimAmount;

    @SerializedName("Archive")
    @Expose
    private String Archive;

    @SerializedName("ClaimTypeID")
    @Expose
    private String ClaimTypeID;

    @SerializedName("FileComments")
    @Expose
    private String FileComments;

    @SerializedName("DocID")
    @Expose
    private String DocID;

    private String AttachPhyPath;

    @SerializedName("PersonnelClaimFileID")
    @Expose
    private String PersonnelClaimFileID;

    private String FileTypeID;

    /**
     * The JSON key is "PersonnelClaimID", but the value lands in the field PersonnelArrearID, and
     * its accessors are named after the field, so code that wants this ID must call
     * getPersonnelArrearID and setPersonnelArrearID.
     */
    @SerializedName("PersonnelClaimID")
    @Expose
    private String PersonnelArrearID;

    @SerializedName("ApprovedAmount")
    @Expose
    private String ApprovedAmount;

    private String ClaimTypeIndex;

    private String ClaimTypeName;

    /**
     * Carried as an ordinary String under the "ImageString" key, the same as the other exposed
     * fields, so its size and format depend entirely on whoever sets it.
     */
    @SerializedName("ImageString")
    @Expose
    private String ImageString;

    private String DocNum;

    private String ChannelID;

    private String ArrearComments;

    /**
     * A primitive int, so it reads 0 after the no-argument constructor and after either seven- or
     * eight-argument constructor; only the fourteen-argument constructor and setIsSynced give it
     * another value.
     */
    private int IsSynced;

    /**
     * No constructor sets ArrearNum or the three arrear fields below it, so they are null until
     * their setters run.
     */
    private String ArrearNum;
    private String ArrearDate;
    private String ArrearStatusIndex;
    private String ArrearAmount;

    public PersonnelClaimFileDetail() {
    }

    /**
     * Fills the local-only fields (path, file type, channel, claim type index, sync flag) together
     * with the exposed ones, but leaves ClaimTypeName, DocNum, ArrearComments and the arrear
     * fields null. The parameters are all Strings except the last and do not follow field order
     * (archive comes first, claimAmount sixth), so a swapped argument compiles without error.
     */
    public PersonnelClaimFileDetail(String archive, String attachPhyPath, String personnelClaimFileID, String fileTypeID, String personnelArrearID, String claimAmount,
                                    String approvedAmount, String docID, String claimTypeID, String fileComments, String imageString,
                                    String channelID, String claimTypeIndex, int isSynced) {
        Archive = archive;
        AttachPhyPath = attachPhyPath;
        PersonnelClaimFileID = personnelClaimFileID;
        FileTypeID = fileTypeID;
        PersonnelArrearID = personnelArrearID;
        ClaimAmount = claimAmount;
        ApprovedAmount = approvedAmount;
        DocID = docID;
        ClaimTypeID = claimTypeID;
        FileComments = fileComments;
        ImageString = imageString;
        ChannelID = channelID;
        ClaimTypeIndex = claimTypeIndex;
        IsSynced = isSynced;
    }

    /**
     * Leaves PersonnelClaimFileID null, along with the path, file type, channel, sync flag and
     * arrear fields; it is the only constructor besides the next one that sets ClaimTypeName.
     */
    public PersonnelClaimFileDetail(String archive, String claimAmount, String docID, String claimTypeID, String fileComments, String claimTypeName, String imageString) {
        Archive = archive;
        ClaimAmount = claimAmount;
        DocID = docID;
        ClaimTypeID = claimTypeID;
        FileComments = fileComments;
        ClaimTypeName = claimTypeName;
        ImageString = imageString;
    }

    /**
     * Same as the seven-argument form with PersonnelClaimFileID added in front; since every
     * parameter is a String, only the argument count decides which overload runs.
     */
    public PersonnelClaimFileDetail(String personnelClaimFileID, String archive, String claimAmount, String docID, String claimTypeID, String fileComments, String claimTypeName, String imageString) {
        PersonnelClaimFileID = personnelClaimFileID;
        Archive = archive;
        ClaimAmount = claimAmount;
        DocID = docID;
        ClaimTypeID = claimTypeID;
        FileComments = fileComments;
        ClaimTypeName = claimTypeName;
        ImageString = imageString;
    }

    public String getArchive() {
        return Archive;
    }

    public void setArchive(String archive) {
        Archive = archive;
    }

    public String getAttachPhyPath() {
        return AttachPhyPath;
    }

    public void setAttachPhyPath(String attachPhyPath) {
        AttachPhyPath = attachPhyPath;
    }

    public String getPersonnelClaimFileID() {
        return PersonnelClaimFileID;
    }

    public void setPersonnelClaimFileID(String personnelClaimFileID) {
        PersonnelClaimFileID = personnelClaimFileID;
    }

    public String getFileTypeID() {
        return FileTypeID;
    }

    public void setFileTypeID(String fileTypeID) {
        FileTypeID = fileTypeID;
    }


    public String getPersonnelArrearID() {
        return PersonnelArrearID;
    }

    public void setPersonnelArrearID(String personnelArrearID) {
        PersonnelArrearID = personnelArrearID;
    }

    public String getClaimAmount() {
        return ClaimAmount;
    }

    public void setClaimAmount(String claimAmount) {
        ClaimAmount = claimAmount;
    }

    public String getApprovedAmount() {
        return ApprovedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        ApprovedAmount = approvedAmount;
    }

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String docID) {
        DocID = docID;
    }

    public String getClaimTypeID() {
        return ClaimTypeID;
    }

    public void setClaimTypeID(String claimTypeID) {
        ClaimTypeID = claimTypeID;
    }

    public String getFileComments() {
        return FileComments;
    }

    public void setFileComments(String fileComments) {
        FileComments = fileComments;
    }

    public String getImageString() {
        return ImageString;
    }

    public void setImageString(String imageString) {
        ImageString = imageString;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    public int getIsSynced() {
        return IsSynced;
    }

    public void setIsSynced(int isSynced) {
        IsSynced = isSynced;
    }

    public String getClaimTypeIndex() {
        return ClaimTypeIndex;
    }

    public void setClaimTypeIndex(String claimTypeIndex) {
        ClaimTypeIndex = claimTypeIndex;
    }

    public String getClaimTypeName() {
        return ClaimTypeName;
    }

    public void setClaimTypeName(String claimTypeName) {
        ClaimTypeName = claimTypeName;
    }

    public String getDocNum() {
        return DocNum;
    }

    public void setDocNum(String docNum) {
        DocNum = docNum;
    }

    public String getArrearComments() {
        return ArrearComments;
    }

    public void setArrearComments(String arrearComments) {
        ArrearComments = arrearComments;
    }

    public String getArrearNum() {
        return ArrearNum;
    }

    public void setArrearNum(String arrearNum) {
        ArrearNum = arrearNum;
    }

    public String getArrearDate() {
        return ArrearDate;
    }

    public void setArrearDate(String arrearDate) {
        ArrearDate = arrearDate;
    }

    public String getArrearStatusIndex() {
        return ArrearStatusIndex;
    }

    public void setArrearStatusIndex(String arrearStatusIndex) {
        ArrearStatusIndex = arrearStatusIndex;
    }

    public String getArrearAmount() {
        return ArrearAmount;
    }

    public void setArrearAmount(String arrearAmount) {
        ArrearAmount = arrearAmount;
    }
}
