package com.nd.pptshell.collection.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.collection.ObjectToMap;


/**
 * The PC's device information, as the PC program sends it.
 */
public class PcDeviceData extends ObjectToMap {
    @JSONField(name = "pc_os_name")
    private String osName;
    @JSONField(name = "pc_size")
    private String size;
    @JSONField(name = "pc_resolution")
    private String resolution;
    @JSONField(name = "pc_device_id")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
