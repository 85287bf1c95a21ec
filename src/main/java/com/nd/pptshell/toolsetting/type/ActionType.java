/*
 * Maps each button action kind to a fixed integer code from 3001 to 3004 and a label, and resolves
 * a code back to its constant by a linear scan over values().
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 标记为ActionTYpe的Button的直接动作
 */
public enum  ActionType {

    ACTION_CALLBACK(3001,"直接回调"),
    ACTION_SWITCH(3002,"跳转"),
    ACTION_SETTING(3003,"设置"),
    ACTION_SELECT(3004,"选中");

    int code;
    String value;

    ActionType(int code, String value) {
        this.code = code;
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant whose code matches, or null for any unknown code such as 0, so callers
     * must check the result before use.
     */
    public static ActionType getTypeByCode(int code) {
        for(ActionType temp:values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }


}
