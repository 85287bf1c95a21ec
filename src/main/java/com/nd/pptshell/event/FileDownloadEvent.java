package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * The constructor sets no fields, so each stays 0 or null until the sender assigns it.
 */
public class FileDownloadEvent {
    public int totalBytes;
    public int progress;
    public int taskId;
    public String savePath;
    public String targetPath;

    /**
     * Constant names are lowercase, and toString and valueOf use these exact spellings, so
     * renaming one changes both.
     */
    public enum EventType {
        /**
         * A new task in pending state
         */
        pending,
        /**
         * A task has in progress
         */
        progress,
        /**
         * a task has complete successfully
         */
        completed,
        /**
         * a task has pause
         */
        paused,
        /**
         * a task has failed on error
         */
        error,
        /**
         * a task has failed on warn
         */
        warn;

        EventType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public EventType eventType;

    public FileDownloadEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        // Prints only taskId, eventType and progress; totalBytes and both paths are left out.
        return "FileDownloadEvent{" +
                "taskId=" + taskId +
                ", eventType=" + eventType +
                ", progress=" + progress +
                '}';
    }
}
