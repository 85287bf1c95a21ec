/*
 * Holds the access_url value of a netdisk download reply, mapped for Gson through its
 * SerializedName annotation.
 */
package com.nd.pptshell.commonsdk.bean.netdisk;

import com.google.gson.annotations.SerializedName;

public class DownloadInfo {
    @SerializedName("access_url")
    private String accessUrl;

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
