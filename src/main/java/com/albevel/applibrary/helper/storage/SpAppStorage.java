/*
 * Reads and writes the logged-in user, channel and login details as string keys in the AppPrefs
 * preference file. Some keys are shared between records: channel_id and channel_name are written
 * by both setUser and setChannel, and mp_id by both setUser and setLoginDetails, so whichever
 * setter ran last decides what getUser, getChannel and getLoginDetails return. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.albevel.applibrary.helper.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.albevel.applibrary.common.BaseConstants;
import com.albevel.applibrary.model.channel.Channel;
import com.albevel.applibrary.model.user.LoginDetails;
import com.albevel.applibrary.model.user.User;

public class SpAppStorage {

    /**
     * Handle to the AppPrefs file, fixed for the object's lifetime.
     */
    private SharedPreferences mAppPrefs;

    // Constructor
    SpAppStorage(Context appContext) {
        // Package-private, so instances come from this package; in practice through
        // SpStorageHelper.getInstance.
        mAppPrefs = appContext.getSharedPreferences(BaseConstants.Prefs.APP_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh User on each call; keys never written come back null, so an empty store
     * yields a User with every field null.
     */
    public User getUser() {
        User user = new User();
        user.setContactName(mAppPrefs.getString("contact_name", null));
        user.setContEMail(mAppPrefs.getString("cont_email", null));
        user.setPhoneTelNo(mAppPrefs.getString("phone_tel_no", null));
        user.setContactID(mAppPrefs.getString("contact_id", null));
        user.setChannelName(mAppPrefs.getString("channel_name", null));
        user.setChannelID(mAppPrefs.getString("channel_id", null));
        user.setIsWMSUser(mAppPrefs.getString("is_wms_user", null));
        user.setUserName(mAppPrefs.getString("user_name", null));
        user.setPassword(mAppPrefs.getString("password", null));
        user.setMpId(mAppPrefs.getString("mp_id", null));
        return user;
    }

    /**
     * A null getter value passed to putString removes that key, so a later getUser returns null
     * for it.
     */
    public void setUser(User user) {
        SharedPreferences.Editor editor = mAppPrefs.edit();
        editor.putString("contact_name", user.getContactName());
        editor.putString("cont_email", user.getContEMail());
        editor.putString("phone_tel_no", user.getPhoneTelNo());
        editor.putString("contact_id", user.getContactID());
        editor.putString("channel_name", user.getChannelName());
        editor.putString("channel_id", user.getChannelID());
        editor.putString("is_wms_user", user.getIsWMSUser());
        editor.putString("user_name", user.getUserName());
        editor.putString("password", user.getPassword());
        editor.putString("mp_id", user.getMpId());
        editor.apply();
    }

    /**
     * Unlike getUser, missing keys default to an empty string here, so the fields are never null
     * after a clear.
     */
    public Channel getChannel() {
        Channel channel = new Channel();
        channel.setChannelId(mAppPrefs.getString("channel_id", ""));
        channel.setChannelName(mAppPrefs.getString("channel_name", ""));
        channel.setChannelParentId(mAppPrefs.getString("channel_parentId", ""));
        return channel;
    }

    public void setChannel(Channel channel) {
        SharedPreferences.Editor editor = mAppPrefs.edit();
        editor.putString("channel_id", channel.getChannelId());
        editor.putString("channel_name", channel.getChannelName());
        editor.putString("channel_parentId", channel.getChannelParentId());
        editor.apply();
    }

    public LoginDetails getLoginDetails() {
        LoginDetails loginDetails = new LoginDetails();
        loginDetails.setUserId(mAppPrefs.getString("user_id", null));
        loginDetails.setMpId(mAppPrefs.getString("mp_id", null));
        // Stays null until setLoginDetails has run once after the last clear.
        loginDetails.setIsValidated(mAppPrefs.getString("is_validated", null));
        return loginDetails;
    }

    public void setLoginDetails(LoginDetails loginDetails) {
        SharedPreferences.Editor editor = mAppPrefs.edit();
        editor.putString("user_id", loginDetails.getUserId());
        editor.putString("mp_id", loginDetails.getMpId());
        // Always stores "1", whatever the passed object holds, so any saved login reads back as
        // validated.
        editor.putString("is_validated", "1");
        editor.apply();
    }

    /**
     * Removes every key in AppPrefs, covering user, channel and login data together; DevicePrefs
     * is left untouched.
     */
    public void clear() {
        SharedPreferences.Editor editor = mAppPrefs.edit();
        editor.clear();
        editor.apply();
    }


}
