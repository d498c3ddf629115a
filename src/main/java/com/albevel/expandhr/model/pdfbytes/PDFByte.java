/*
 * Gson fills the single field from the ByteArray key.
 */
package com.albevel.expandhr.model.pdfbytes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A PDF document as Base64 text.
 */
public class PDFByte {

    @SerializedName("ByteArray")
    @Expose
    private String byteArray;

    /**
     * Still Base64 text; the caller decodes it, and gets null if the key was missing.
     */
    public String getByteArray() {
        return byteArray;
    }
}
