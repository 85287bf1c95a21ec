/*
 * Holds one PcDeviceData for the whole process behind static methods. The three setters write into
 * whichever instance is current, so after setPcDeviceData replaces it, later setSize, setName and
 * setResolution calls change the new object.
 */
package com.nd.pptshell.collection.util;

import com.nd.pptshell.collection.bean.PcDeviceData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取pc端信息
 */
public class PcDeviceUtil {

    //设备信息
    private static PcDeviceData pcDeviceData = new PcDeviceData();

    public PcDeviceUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PcDeviceData getPcDeviceData() {
        return pcDeviceData;
    }

    public static void setPcDeviceData(PcDeviceData pcDeviceData) {
        PcDeviceUtil.pcDeviceData = pcDeviceData;
    }

    public static void setSize(String size) {
        pcDeviceData.setSize(size);
    }

    /**
     * The name is stored as the OS name field.
     */
    public static void setName(String name) {
        pcDeviceData.setOsName(name);
    }

    public static void setResolution(String resolution) {
        pcDeviceData.setResolution(resolution);
    }
}
