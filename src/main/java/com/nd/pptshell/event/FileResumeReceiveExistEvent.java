/*
 * Carries an existence flag, a resume flag and the TransferFileV2 record they describe, all set
 * once in the constructor.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.bean.TransferFileV2;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 电脑是否有文件的事件
 */
public class FileResumeReceiveExistEvent {
    public boolean isExist;
    public boolean isResume;
    /**
     * Held by reference, so later changes to the record object show through this event.
     */
    public TransferFileV2 fileToPc;

    public FileResumeReceiveExistEvent(boolean isExist, boolean isResume, TransferFileV2 file) {
        this.isExist = isExist;
        this.isResume = isResume;
        fileToPc = file;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
