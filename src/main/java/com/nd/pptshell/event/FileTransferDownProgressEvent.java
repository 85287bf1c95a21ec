/*
 * Progress update event with two constructors that differ only in the type of the progress
 * argument: a long fills progress and an int fills progressCss.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 进度条更新的事件
 */
public class FileTransferDownProgressEvent {
    public long progress;
    public int size;
    public String fileName;
    public String path;
    public boolean isCss;// 是否是传CSS
    public int progressCss;
    public long crc;

    public FileTransferDownProgressEvent(String name, long crc, long progress, boolean isCss) {
        fileName = name;
        this.crc = crc;
        this.progress = progress;
        this.isCss = isCss;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Overload resolution selects this constructor for an int argument, so passing 5 sets
     * progressCss to 5 and leaves progress at 0, while 5L goes to the long constructor instead.
     */
    public FileTransferDownProgressEvent(String name, long crc, int progress, boolean isCss) {
        fileName = name;
        this.crc = crc;
        progressCss = progress;
        this.isCss = isCss;
    }
}
