/*
 * Holds one status entry, a message and a code, read from the "RESPONSE" arrays in server replies.
 * It can also be built directly with both values.
 */
package com.albevel.expandhr.model.response;

import com.google.gson.annotations.SerializedName;

public class RESPONSE {


    @SerializedName("ResponseMessage")
    private String ResponseMessage;

    @SerializedName("ResponseCode")
    private String ResponseCode;

    /**
     * Gson can create instances through this empty constructor, so a missing key leaves that field
     * null.
     */
    public RESPONSE(){

    }
    /**
     * Parameter order is message first, then code, the reverse of how callers often think of a
     * status pair.
     */
    public RESPONSE(String responseMessage,String responseCode){
        this.ResponseMessage=responseMessage;
        this.ResponseCode= responseCode;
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
