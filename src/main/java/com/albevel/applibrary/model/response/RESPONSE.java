/*
 * Message-and-code pair read from each entry of the RESPONSE array. Both fields are strings, so
 * codes are compared as text, not as numbers.
 */
package com.albevel.applibrary.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RESPONSE {

    @SerializedName("ResponseMessage")
    @Expose(serialize = false)
    private String ResponseMessage;

    @SerializedName("ResponseCode")
    @Expose(serialize = false)
    private String ResponseCode;

    /**
     * The arguments run message first, then code.
     */
    public RESPONSE(String responseMessage, String responseCode) {
        ResponseMessage = responseMessage;
        ResponseCode = responseCode;
    }

    /**
     * Gson uses this constructor when reading JSON; both fields stay null if their keys are
     * absent.
     */
    public RESPONSE() {

    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

}
