package com.nd.pptshell.collection.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.collection.ObjectToMap;

/**
 * The phone's device information as sent to the PC program (statistics order STA_DEVICE).
 */
public class PhoneDeviceData extends ObjectToMap {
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

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public PhoneDeviceData(DeviceData d) {
        deviceId = d.getDeviceId();
        model = d.getModel();
        brand = d.getBrand();
        osVersion = d.getOsVersion();
        resolution = d.getResolution();
        appVersion = d.getAppVersion();
    }
}
