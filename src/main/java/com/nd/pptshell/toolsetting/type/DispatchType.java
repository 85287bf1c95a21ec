/*
 * Names the kinds of dispatched events, from clicks and selection to colour, size, mode and UI
 * updates. The constants carry no data, so only their identity tells them apart.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 事件的分发类型
 */
public enum DispatchType {

    BUTTON_CLICK, //表征点击事件
    BUTTON_SELECT,  //选中
    UPDATE_STATUS, //表征更新面板状态
    COLOR_CHANGE,   //表征颜色变化
    SIZE_CHANGE,
    PANEL_SWITCH,
    MODE_CHANGE,
    MAGIC_TYPE,
    CUSTOM_DATA_CHANGE,
    UPDATE_CUSTOM_UI,
    UPDATE_SWITCH_UI,
    UPDATE_SIZE_UI,
    BUTTON_CHECK;

    DispatchType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
