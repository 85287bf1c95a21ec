/*
 * Reports existence and resume flags for an uploaded file along with its name, crc and start
 * position, and a second constructor also records a task id.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 上传文件是否服务器有文件的事件
 */
public class FileResumeUploadExistEvent {
    public boolean isExist;
    public boolean isResume;
    /**
     * Stays 0 unless the six-argument constructor is used.
     */
    public long taskId;
    public String fileName;
    public long crc;
    public long startPos;

    public FileResumeUploadExistEvent(boolean isExist, boolean isResume, String name, long crc, long startPos) {
        this.isExist = isExist;
        this.isResume = isResume;
        fileName = name;
        this.crc = crc;
        this.startPos = startPos;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FileResumeUploadExistEvent(boolean isExist, boolean isResume, long taskID, String name, long crc, long startPos) {
        // Delegates to the five-argument constructor so both share one assignment path, then sets
        // taskId afterwards.
        this(isExist, isResume, name, crc, startPos);
        taskId = taskID;
    }
}
