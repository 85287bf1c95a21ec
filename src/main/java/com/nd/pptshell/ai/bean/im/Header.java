/*
 * Holds one string that fastjson maps to the key Event-Dispatch, since a hyphen can't appear in a
 * Java field name.
 */
package com.nd.pptshell.ai.bean.im;

import com.alibaba.fastjson.annotation.JSONField;

public class Header {
    @JSONField(name = "Event-Dispatch")
    private String Event_Dispatch;

    public void setEvent_Dispatch(String Event_Dispatch) {
        this.Event_Dispatch = Event_Dispatch;
    }

    public String getEvent_Dispatch() {
        return Event_Dispatch;
    }
}
