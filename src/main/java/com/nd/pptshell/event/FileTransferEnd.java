/*
 * Final status of one transfer, holding a task id, name, crc, a CSS flag and a success flag, all
 * assigned by the single constructor.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件传输完成或失败的事件
 */
public class FileTransferEnd {
    public long taskId;
    public String fileName;
    public long crc;
    public boolean isCSS = false;
    public boolean isSuccess;

    public FileTransferEnd(long task, String path, long crc, boolean isCss, boolean isSuc) {
        taskId = task;
        // The constructor's path argument is stored in fileName.
        fileName = path;
        this.crc = crc;
        isCSS = isCss;
        isSuccess = isSuc;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
