/*
 * Upload progress event keyed by task id, with the same long/int constructor split as the download
 * variant: a long progress fills progress and an int fills progressCss.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 进度条更新的事件
 */
public class FileTransferUpProgressEvent {
    public long progress;
    public int size;
    public long taskId;
    public String fileName;
    public String path;
    public boolean isCss;// 是否是传CSS
    public int progressCss;
    public long crc;

    public FileTransferUpProgressEvent(long taskId, String name, long crc, long progress, boolean isCss) {
        this.taskId = taskId;
        fileName = name;
        this.crc = crc;
        this.progress = progress;
        this.isCss = isCss;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Selected when the progress argument is an int, so passing 40 sets progressCss to 40 and
     * leaves progress at 0, while passing 40L sets progress instead.
     */
    public FileTransferUpProgressEvent(long taskId, String name, long crc, int progress, boolean isCss) {
        this.taskId = taskId;
        fileName = name;
        this.crc = crc;
        progressCss = progress;
        this.isCss = isCss;
    }
}
