/*
 * Bundles the parameters for resuming a file transfer, namely name, path, crc value, start offset,
 * total size and a type code, all set by the single constructor.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class FileResumeTransEvent {
    public String fileName;
    public String filePath;
    public int crc;
    /**
     * Because startPos and fileSize are int, they cannot exceed Integer.MAX_VALUE.
     */
    public int startPos;
    public int fileSize;
    public int fileType;

    public FileResumeTransEvent(String name, String path, int crc, int startPos, int fileSize, int fileType) {
        fileName = name;
        filePath = path;
        this.crc = crc;
        this.startPos = startPos;
        this.fileSize = fileSize;
        this.fileType = fileType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
