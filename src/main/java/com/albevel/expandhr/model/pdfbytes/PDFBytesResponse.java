/*
 * Gson fills this response from JSON holding a "PDFBytes" array and a "RESPONSE" array. Unlike the
 * other responses, it does not extend RespCommon, so it has no row-count list.
 */
package com.albevel.expandhr.model.pdfbytes;

import com.albevel.expandhr.model.response.RESPONSE;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PDFBytesResponse {

    @SerializedName("PDFBytes")
    @Expose
     private List<PDFByte> pdfBytes = null;

    /**
     * Declared here with the same "RESPONSE" key RespCommon uses, so its status entries are read
     * the same way through getResponses.
     */
    @SerializedName("RESPONSE")
    @Expose
     private List<RESPONSE> responseList = null;

    public List<PDFByte> getPdfBytes() {
        return pdfBytes;
    }

    public void setPdfBytes(List<PDFByte> pdfBytes) {
        this.pdfBytes = pdfBytes;
    }

    public List<RESPONSE> getResponses() {
        return responseList;
    }

    public void setResponses(List<RESPONSE> responses) {
        this.responseList = responses;
    }

}
