/*
 * Carries a TransferRecordInfo reference and a boolean that says whether a new record should be
 * inserted, both stored as passed.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.sdp.imapp.fix.Hack;

public class FileTransferReUploadEvent {
    public TransferRecordInfo recordInfo;
    public boolean isInsertNewRecord;

    public FileTransferReUploadEvent(TransferRecordInfo info, boolean isInsertNewRecord) {
        recordInfo = info;
        this.isInsertNewRecord = isInsertNewRecord;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
