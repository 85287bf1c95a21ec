/*
 * Carries an upload state and, when the second constructor is used, a progress number; with the
 * first constructor, progress stays 0.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件上传状态变化的事件
 */
public class ImageTransferUploadStateEvent {
    public int progress;

    /**
     * Declaration order sets the ordinal values, so reordering the constants changes any logic
     * that relies on ordinal().
     */
    public enum UPLOAD_STATE {
        PROGRESS,
        COMPLETE,
        FAILURE,
        FINISH;

        UPLOAD_STATE() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public UPLOAD_STATE uploadState;

    public ImageTransferUploadStateEvent(UPLOAD_STATE state) {
        uploadState = state;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ImageTransferUploadStateEvent(UPLOAD_STATE state, int progress) {
        uploadState = state;
        this.progress = progress;
    }
}
