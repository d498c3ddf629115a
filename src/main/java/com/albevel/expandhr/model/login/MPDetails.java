/*
 * Gson fills the three fields from the MPID, UserID and MPName keys. Serializable lets the whole
 * object be written with Java serialization.
 */
package com.albevel.expandhr.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One company (MPID) the user belongs to; the company picker shows its name.
 */
public class MPDetails implements Serializable {

    @SerializedName("MPID")
    @Expose
    private String mpId;
    @SerializedName("UserID")
    @Expose
    private String userId;
    @SerializedName("MPName")
    @Expose
    private String mpName;

    public String getMpId() {
        return mpId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        // Falls back to the ID when the name key is missing, so {"MPID":"MP01"} shows as "MP01".
        return mpName != null ? mpName : mpId;
    }
}
