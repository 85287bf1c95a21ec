/*
 * Holds one video file name, starting as an empty string.
 */
package com.nd.pptshell.bean;

public class VideoName {
    private String file_name = "";

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

}
