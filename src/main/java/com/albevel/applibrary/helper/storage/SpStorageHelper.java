/*
 * Single shared storage object that adds device-level values (registration flag, IMEI, hash code
 * and push token) kept in DevicePrefs, alongside the AppPrefs records it inherits. Callers reach
 * both stores through getInstance, and because the two files are separate, clearing app data keeps
 * device registration.
 */
package com.albevel.applibrary.helper.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.albevel.applibrary.common.BaseConstants;

public class SpStorageHelper extends SpAppStorage {

    /**
     * Handle to the DevicePrefs file, separate from the inherited AppPrefs handle.
     */
    private SharedPreferences mDevPrefs;
    /**
     * Process-wide singleton, created on the first getInstance call.
     */
    private static SpStorageHelper mInstance = null;

    // Constructor
    private SpStorageHelper(Context context) {
        super(context);
        mDevPrefs = context.getSharedPreferences(BaseConstants.Prefs.DEVICE_PREFS, Context.MODE_PRIVATE);
    }

    // Create instance
    public static SpStorageHelper getInstance(Context context) {
        // Only the first caller's context is used to open the files; contexts passed later are
        // ignored.
        if (mInstance == null) {
            mInstance = new SpStorageHelper(context);
        }
        return mInstance;
    }

    public boolean getIsRegistered() {
        // Returns false when the flag has never been written, the same result getBoolean's default
        // would give.
        return mDevPrefs.contains("is_registered") ? mDevPrefs.getBoolean("is_registered", false) : false;
    }

    public void setIsRegistered(boolean value) {
        SharedPreferences.Editor editor = mDevPrefs.edit();
        editor.putBoolean("is_registered", value);
        editor.apply();
    }

    public String getImei() {
        // An unset IMEI reads as an empty string, never null.
        return mDevPrefs.contains("imei") ? mDevPrefs.getString("imei", "") : "";
    }

    public void setImei(String imei) {
        SharedPreferences.Editor editor = mDevPrefs.edit();
        editor.putString("imei", imei);
        editor.apply();
    }

    public String getHashCode() {
        // Same contains-then-default pattern as getImei, so an unset hash code reads as an empty
        // string.
        return mDevPrefs.contains("hash_code") ? mDevPrefs.getString("hash_code", "") : "";
    }

    public void setHashCode(String value) {
        SharedPreferences.Editor editor = mDevPrefs.edit();
        editor.putString("hash_code", value);
        editor.apply();
    }

    public String getFcmToken() {
        // Reads without a contains check; the empty-string default covers an unset token.
        return mDevPrefs.getString("fcm_push_token", "");
    }

    public void setFcmToken(String token) {
        SharedPreferences.Editor editor = mDevPrefs.edit();
        // Passing null removes the stored token, so the next read returns an empty string.
        editor.putString("fcm_push_token", token);
        editor.apply();
    }

}
