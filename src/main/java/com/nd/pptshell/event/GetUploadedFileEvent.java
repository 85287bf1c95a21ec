/*
 * Wraps one UploadFileResult by reference, and because the constructor makes no null check, result
 * may be null.
 */
package com.nd.pptshell.event;

import com.nd.pptshell.bean.UploadFileResult;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 取到已上传的资料的事件
 */
public class GetUploadedFileEvent {
    public UploadFileResult result;

    public GetUploadedFileEvent(UploadFileResult result) {
        this.result = result;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
