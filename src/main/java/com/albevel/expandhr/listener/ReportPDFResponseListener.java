/*
 * Receives a report's PDFByte result on success, or a failure string.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.pdfbytes.PDFByte;

public interface ReportPDFResponseListener {

    void onSuccess(PDFByte pdfByte);
    void onFailure(String str);

}
