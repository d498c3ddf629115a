/*
 * Wraps Android SharedPreferences as a persistent key-value store spread over four preference
 * files: "MyPref" for the signed-in user, MPID, channel, default SIM and calendar-email settings;
 * "prefURL" for the API base URL; "Device_Token" for the registration flag, IMEI, hash code and
 * notification token; and "sp_sync_status" for last-sync dates. Getters rebuild model objects from
 * keys and setters write them back through apply(), which updates memory at once and writes to
 * disk in the background. Several setters share keys, so the last call wins, and each clear method
 * empties only its own file.
 */
package com.albevel.expandhr.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.SimInfo;
import com.albevel.expandhr.model.login.LoginDetails;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.syncstatus.SyncStatus;

public class LocalStorage
{
    private Context context;
    /**
     * pref is opened once in the constructor, and prefUrl is reopened by each method that uses it,
     * so neither depends on the order of calls.
     */
    private SharedPreferences pref, prefUrl;
    /**
     * Points at "Device_Token" and is reassigned in every method that uses it before it is read.
     */
    private SharedPreferences prefReg;

    public LocalStorage(Context context)
    {
        this.context = context;
        pref = context.getSharedPreferences("MyPref", 0); // 0 - for private mode
    }

    /**
     * Keys that were never written come back as null; MPID, channelID and channelName are also
     * written by setLoginDetails, setChannelDetails and setChannel.
     */
    public User getUserDetails()
    {
        User user = new User();

        user.setContactName(pref.getString("contactName", null));
        user.setContEMail(pref.getString("contEMail", null));
        user.setPhoneTelNo(pref.getString("phoneTelNo", null));
        user.setContactID(pref.getString("contactID", null));
        user.setChannelName(pref.getString("channelName", null));
        user.setChannelID(pref.getString("channelID", null));
        user.setIsWMSUser(pref.getString("isWMSUser", null));
        user.setUserName(pref.getString("userName", null));
        user.setPassword(pref.getString("password", null));
        user.setMpId(pref.getString("MPID", null));

        return user;

    }

    /**
     * SharedPreferences treats putString with a null value as removing the key, so a null field
     * deletes the stored entry instead of saving null; one apply() commits all ten keys together.
     */
    public void setUserDetails(User user)
    {
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("contactName", user.getContactName());// Storing string
        editor.putString("contEMail", user.getContEMail());// Storing string
        editor.putString("phoneTelNo", user.getPhoneTelNo());// Storing string
        editor.putString("contactID", user.getContactID());// Storing string
        editor.putString("channelName", user.getChannelName());// Storing string
        editor.putString("channelID", user.getChannelID());// Storing string
        editor.putString("isWMSUser", user.getIsWMSUser());// Storing string
        editor.putString("userName", user.getUserName());// Storing string
        editor.putString("password", user.getPassword());// Storing string
        editor.putString("MPID", user.getMpId());// Storing string

        editor.apply(); // commit changes
    }

    /**
     * Restores only MPID, the same key setUserDetails writes.
     */
    public LoginDetails getLoginDetails()
    {
        LoginDetails loginDetails = new LoginDetails();
        loginDetails.setMPID(pref.getString("MPID", null));

        return loginDetails;
    }

    public void setLoginDetails(LoginDetails loginDetails)
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("MPID", loginDetails.getMPID());
        editor.apply();
    }

    /**
     * Returns {channelID, channelName} in that order with null for a missing key, unlike
     * getChannel, which substitutes empty strings.
     */
    public String[] getChannelDetails()
    {
        String channelID = pref.getString("channelID", null);
        String channelName = pref.getString("channelName", null);
        return new String[] {channelID, channelName};
    }

    public void setChannelDetails(String channelID, String channelName)
    {
        SharedPreferences.Editor editor = pref.edit();

        // Storing string
        editor.putString("channelID", channelID);
        editor.putString("channelName", channelName);

        editor.apply(); // commit changes
    }

    /**
     * Empties every key in "MyPref", the same effect as clear(); the other three preference files
     * are left intact.
     */
    public void clearUserDetails()
    {
        context.getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Reports true once both the userName and password keys exist, independent of the isLoggedin
     * value written below; a null password passed to setUserDetails removes its key and makes this
     * false.
     */
    public boolean getLoginStatus()
    {
        boolean flag = false;
        if(pref.contains("userName")&&pref.contains("password"))
        {
            flag = true;
        }

        return flag;
    }

    public void setLoginStatus(boolean flag)
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLoggedin", flag);
        editor.apply();
    }



    // Clear Shared Preference
    public void clear()
    {
        // Wipes the user, channel, SIM and email settings in "MyPref". Registration, IMEI, hash
        // code, URL and sync dates live in other files and survive; ModalDialog's logout calls
        // this.
        pref = context.getSharedPreferences("MyPref", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();

    }

    // Clear URL Shared Preference
    public void clearURL()
    {
        // Empties only the URL file, after which getApiBaseUrl returns an empty string.
        prefUrl = context.getSharedPreferences("prefURL", 0); // 0 - for private mode
        SharedPreferences.Editor editor = prefUrl.edit();
        editor.clear();
        editor.apply();

    }

    // channel Shared Preference
    public Channel getChannel()
    {
        // Missing keys become empty strings, so callers get no null for an unsaved channel; within
        // this class channelParentID is written only by setChannel.
        Channel channel = new Channel();
        channel.setChannelID(pref.getString("channelID",""));
        channel.setChannelName(pref.getString("channelName",""));
        channel.setChannelParentID(pref.getString("channelParentID",""));
        return channel;
    }

    public void setChannel(Channel channel)
    {
        SharedPreferences.Editor editor = pref.edit();
        // Storing string
        editor.putString("channelID", channel.getChannelID());
        editor.putString("channelName", channel.getChannelName());
        editor.putString("channelParentID", channel.getChannelParentID());
        editor.apply(); // commit changes
    }


    public boolean isRegistered()
    {
        // Stored under "Device_Token", so clear() does not reset it; the result is true only when
        // the flag was saved as true and false when it is absent.
        prefReg = context.getSharedPreferences("Device_Token", 0); // 0
        // - for
        // private
        // mode

        return prefReg.contains("isRegistered")
                && prefReg.getBoolean("isRegistered", false);
    }

    public void setRegistered(boolean flag)
    {
        prefReg = context.getSharedPreferences("Device_Token", 0);
        SharedPreferences.Editor editor = prefReg.edit();
        editor.putBoolean("isRegistered", flag);
        editor.apply();
    }

    // IMEI Number
    public String getImei()
    {
        // Returns an empty string both when no IMEI was saved and when an empty one was.
        prefReg = context.getSharedPreferences("Device_Token",
                Context.MODE_PRIVATE);
        if (prefReg.contains("IMEI")) {
            return prefReg.getString("IMEI", "");
        } else {
            return "";
        }

    }

    public void setImei(String imeiNo)
    {
        prefReg = context.getSharedPreferences("Device_Token",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefReg.edit();
        editor.putString("IMEI", imeiNo);
        editor.apply();
    }

    /**
     * All four keys must be present or null is returned, so a partly saved SIM counts as none; the
     * -1 and empty defaults are never used because each read follows a contains check.
     */
    public SimInfo getDefaultSim()
    {

        SimInfo defaultSim = new SimInfo();
        if(pref.contains("SimSubscriptionId"))
            defaultSim.setSubscriptionId(pref.getInt("SimSubscriptionId",-1));
        else
            return null;
        if(pref.contains("SimSlotIndex"))
            defaultSim.setSimSlotIndex(pref.getInt("SimSlotIndex",-1));
        else
            return null;
        if(pref.contains("CarrierName"))
            defaultSim.setCarrierName(pref.getString("CarrierName",""));
        else
            return null;
        if(pref.contains("IccNum"))
            defaultSim.setIccNum(pref.getString("IccNum",""));
        else
            return null;

        return defaultSim;

    }

    /**
     * Writes the four keys in one apply so getDefaultSim sees them together; a null carrier name
     * or ICC number removes that key, after which getDefaultSim returns null.
     */
    public void setDefaultSim(SimInfo simInfo)
    {

        SharedPreferences.Editor editor = pref.edit();
        // Storing string
        editor.putInt("SimSubscriptionId",simInfo.getSubscriptionId());
        editor.putString("CarrierName",simInfo.getCarrierName());
        editor.putString("IccNum",simInfo.getIccNum());
        editor.putInt("SimSlotIndex",simInfo.getSimSlotIndex());
        editor.apply(); // commit changes

    }

    /**
     * Defaults to false when the key was never set or after clear().
     */
    public boolean getEmailIgnore()
    {
        if(pref.contains("leave_email_ignore"))
            return pref.getBoolean("leave_email_ignore",false);
        else
            return false;
    }

    public void setEmailIgnore(boolean ignore_flag)
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("leave_email_ignore", ignore_flag);
        editor.apply();
    }

    /**
     * Empty string when no calendar email was saved; clear() removes it along with the rest of
     * "MyPref".
     */
    public String getCalenderEmail()
    {
        if(pref.contains("emailKey"))
            return pref.getString("emailKey","");
        else
            return "";
    }

    public void setCalenderEmail(String email)
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("emailKey", email);
        editor.apply();
    }

    /**
     * Kept in "Device_Token" next to the IMEI, so logging out through clear() keeps it; empty when
     * absent.
     */
    public String getHashCode()
    {
        prefReg = context.getSharedPreferences("Device_Token",
                Context.MODE_PRIVATE);
        if (prefReg.contains("HashCode")) {
            return prefReg.getString("HashCode", "");
        } else {
            return "";
        }

    }

    public void setHashCode(String hashCode)
    {
        prefReg = context.getSharedPreferences("Device_Token",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefReg.edit();
        editor.putString("HashCode", hashCode);
        editor.apply();
    }

    /**
     * Missing dates come back as empty strings; within this class only clearSyncStatus empties
     * this file.
     */
    public SyncStatus getSyncStatus()
    {
        SharedPreferences shared_pref = context.getSharedPreferences("sp_sync_status", Context.MODE_PRIVATE);
        SyncStatus syncStatus = new SyncStatus();
        syncStatus.setLastLeaveMSyncDate(shared_pref.getString("last_leave_m_sync_date", ""));
        syncStatus.setLastClaimMSyncDate(shared_pref.getString("last_claim_m_sync_date", ""));

        return syncStatus;
    }

    /**
     * Writes both dates at once; a null date removes that key, which getSyncStatus then reports as
     * an empty string.
     */
    public void setSyncStatus(SyncStatus syncStatus)
    {
        SharedPreferences shared_pref = context.getSharedPreferences("sp_sync_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared_pref.edit();
        editor.putString("last_leave_m_sync_date", syncStatus.getLastLeaveMSyncDate());
        editor.putString("last_claim_m_sync_date", syncStatus.getLastClaimMSyncDate());
        editor.apply();
    }


    /**
     * Updates the leave date alone and leaves the claim date as it was, unlike setSyncStatus.
     */
    public void setLeaveMSyncStatus(String lastLeaveMSyncDate)
    {
        SharedPreferences shared_pref = context.getSharedPreferences("sp_sync_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared_pref.edit();
        editor.putString("last_leave_m_sync_date", lastLeaveMSyncDate);
        editor.apply();

    }

    public void setClaimMSyncStatus(String lastClaimMSyncDate)
    {
        SharedPreferences shared_pref = context.getSharedPreferences("sp_sync_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared_pref.edit();
        editor.putString("last_claim_m_sync_date", lastClaimMSyncDate);
        editor.apply();
    }

    /**
     * This class reads the token but has no method that writes it; returns empty when it is
     * absent.
     */
    public String getFcmToken()
    {
        SharedPreferences prefDevice = context.getSharedPreferences("Device_Token", Context.MODE_PRIVATE);
        return prefDevice.getString("FCMNotificationToken", "");
    }

    /**
     * Empty string when no URL was saved or after clearURL.
     */
    public String getApiBaseUrl()
    {
        prefUrl = context.getSharedPreferences("prefURL", 0); // 0 - for private mode
        return prefUrl.getString("api_base_url", "");
    }

    public void setApiBaseUrl(String api_url)
    {
        prefUrl = context.getSharedPreferences("prefURL", 0); // 0 - for private mode
        SharedPreferences.Editor editor = prefUrl.edit();
        editor.putString("api_base_url", api_url);
        editor.apply();

    }

    /**
     * Resets both last-sync dates, so the next getSyncStatus returns empty strings.
     */
    public void clearSyncStatus()
    {
        SharedPreferences shared_pref = context.getSharedPreferences("sp_sync_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared_pref.edit();
        editor.clear();
        editor.apply();
    }

}
