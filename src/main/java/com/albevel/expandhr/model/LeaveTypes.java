/*
 * Holds a leave type's name, id, index, channel id and user name as strings. `toString` returns
 * the name so it can be shown directly in a list.
 */
package com.albevel.expandhr.model;

public class LeaveTypes {
    private String LeaveTypeName;
    private String LeaveTypeID;
    private String LeaveTypeIndex;
    private String ChannelID;
    private String UserName;

    public LeaveTypes() {
    }

    /**
     * Only the name is set; the id, index, channel and user fields stay null.
     */
    public LeaveTypes(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }


    public LeaveTypes(String leaveTypeName, String leaveTypeID, String leaveTypeIndex, String channelID, String userName) {
        LeaveTypeName = leaveTypeName;
        LeaveTypeID = leaveTypeID;
        LeaveTypeIndex = leaveTypeIndex;
        ChannelID = channelID;
        UserName = userName;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    public String getLeaveTypeName() {
        return LeaveTypeName;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        LeaveTypeName = leaveTypeName;
    }

    public String getLeaveTypeID() {
        return LeaveTypeID;
    }

    public void setLeaveTypeID(String leaveTypeID) {
        LeaveTypeID = leaveTypeID;
    }

    public String getLeaveTypeIndex() {
        return LeaveTypeIndex;
    }

    public void setLeaveTypeIndex(String leaveTypeIndex) {
        LeaveTypeIndex = leaveTypeIndex;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Returns null, not an empty string, for an object made with the no-argument constructor,
     * because that constructor sets no name.
     */
    @Override
    public String toString() {
        return LeaveTypeName;
    }
}
