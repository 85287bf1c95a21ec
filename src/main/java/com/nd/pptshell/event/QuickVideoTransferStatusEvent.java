/*
 * Holds a status snapshot during a quick transfer: file name, crc, speed, progress and time. Gson
 * maps each field to its JSON key through the SerializedName annotations.
 */
package com.nd.pptshell.event;

import com.google.gson.annotations.SerializedName;

/**
 * 快传过程中的状态信息
 */
public class QuickVideoTransferStatusEvent {


    /**
     * 文件名
     */
    @SerializedName("file_name")
    public String fileName;

    /**
     * crc值
     */
    @SerializedName("crc")
    public long crc;


    /**
     * 快传速度
     */
    @SerializedName("speed")
    public int speed;

    /**
     * 快传进度
     */
    @SerializedName("progress")
    public int progress;

    @SerializedName("time")
    public long time;
}
