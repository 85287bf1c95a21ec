/*
 * Gson shape of the stored OCR usage record: a count and an organisation ID.
 */
package com.nd.pptshell.ocr.model;

public class OcrTimesInfo {
    public int count;
    @Deprecated
    public String orgId;
}
