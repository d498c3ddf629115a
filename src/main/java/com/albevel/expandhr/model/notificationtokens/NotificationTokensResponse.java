/*
 * Gson maps a JSON response holding a "NotificationTokens" array onto this class, along with the
 * row-count and RESPONSE lists it inherits from RespCommon.
 */
package com.albevel.expandhr.model.notificationtokens;

import com.albevel.expandhr.model.response.RespCommon;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationTokensResponse extends RespCommon {
    @SerializedName("NotificationTokens")
    private ArrayList<NotificationTokens> tokensArrayList = null;
}
