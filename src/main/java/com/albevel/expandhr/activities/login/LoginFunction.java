/*
 * Serializes a notification token to JSON with Gson, keeping null fields in the output.
 */
package com.albevel.expandhr.activities.login;

import android.content.Context;
import android.util.Log;

import com.albevel.expandhr.model.notificationtokens.NotificationToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LoginFunction {

    private Context context=null;
    private static final String TAG = "LoginFunction";


    public LoginFunction(Context context){

        this.context=context;
    }

    /**
     * Returns the JSON text, with null fields written as explicit nulls. If serialization throws,
     * the error is logged and an empty string is returned.
     */
    public String getNotificationTokenJson(NotificationToken notificationToken) {

        Gson mGson;
        String mResult = "";
        try {
            mGson = new GsonBuilder().serializeNulls().create();
            mResult = mGson.toJson(notificationToken);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return mResult;
    }
}
