package com.nd.pptshell.collection.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.collection.ObjectToMap;


/**
 * The phone's device information added to collected events.
 */
public class DeviceData extends ObjectToMap {
    @JSONField(name = "device_id")
    private String deviceId;
    @JSONField(name = "device_model")
    private String model;
    @JSONField(name = "device_brand")
    private String brand;
    @JSONField(name = "os_version")
    private String osVersion;
    @JSONField(name = "resolution")
    private String resolution;
    @JSONField(name = "app_version")
    private String appVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
