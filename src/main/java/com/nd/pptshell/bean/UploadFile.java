/*
 * One uploaded file's name and CRC; the name starts as an empty string and the CRC at 0.
 */
package com.nd.pptshell.bean;

public class UploadFile {

    private String file_name = "";

    private long file_crc;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public long getFile_crc() {
        return file_crc;
    }

    public void setFile_crc(long file_crc) {
        this.file_crc = file_crc;
    }
}
