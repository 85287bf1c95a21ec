/*
 * Carries download progress in public fields. The two-argument constructor sets only file type and
 * progress, leaving taskId and fileCrc 0 and fileName null; the five-argument one sets all five.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class CSDownloadProgressEvent {
    public int fileType;
    public int progress;
    public long taskId;
    public String fileName;
    public long fileCrc;
    public CSDownloadProgressEvent(int fileType,int progress){
        this.fileType=fileType;
        this.progress=progress;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CSDownloadProgressEvent(long taskId,String fileName,long fileCrc,int fileType, int progress) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.fileCrc = fileCrc;
        this.fileType=fileType;
        this.progress = progress;
    }
}
