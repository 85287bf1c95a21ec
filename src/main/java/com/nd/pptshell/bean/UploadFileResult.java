/*
 * Upload result of a file count and a list of UploadFile entries.
 */
package com.nd.pptshell.bean;

import java.util.ArrayList;
import java.util.List;

public class UploadFileResult {

    /**
     * Set independently of upload_files, so nothing keeps it equal to the list size.
     */
    private int FileCount;

    private List<UploadFile> upload_files = new ArrayList<UploadFile>();

    public int getFileCount() {
        return FileCount;
    }

    public void setFileCount(int fileCount) {
        FileCount = fileCount;
    }

    public List<UploadFile> getUpload_files() {
        return upload_files;
    }

    public void setUpload_files(List<UploadFile> upload_files) {
        this.upload_files = upload_files;
    }

}
