/*
 * Carries network details for ObjectToMap to work with. The fastjson annotation gives networkType
 * the JSON name network_type, and only networkType has a getter and setter.
 */
package com.nd.pptshell.collection.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.collection.ObjectToMap;
import com.nd.sdp.imapp.fix.Hack;

public class NetworkData extends ObjectToMap {
    private String ip;
    @JSONField(name = "network_type")
    private String networkType;
    private String date;

    public NetworkData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
