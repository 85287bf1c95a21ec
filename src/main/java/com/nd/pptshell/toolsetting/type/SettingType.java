/*
 * Names each adjustable setting parameter with a code from 5001 to 5008 and a label, and maps
 * codes back to constants.
 */
package com.nd.pptshell.toolsetting.type;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 面板设置时的各种参数
 */
public enum SettingType {

    /**
     * SETTING_COLOR and SETTING_LASER_COLOR share the same label, so getValue cannot tell them
     * apart; compare constants or codes instead.
     */
    SETTING_COLOR(5001,"颜色设置"),//颜色集合中的颜色表示
    SETTING_SIZE(5002,"大小设置"),//大小集合中的数值表示
    SETTING_LASER_COLOR(5003,"颜色设置"),//激光笔颜色：颜色集合中的形状表示，例如"red"
    SETTING_MAGIC_BRUSH_MODE(5004,"模式设置"),//从魔幻画笔进入设置界面，模式设置
    SETTING_MAGIC_TYPE(5005,"魔幻颜色"),//魔幻颜色
    SETTING_FACE_SIZE(5006,"笑脸大小"),//笑脸的大小
    SETTING_ERASER_SIZE(5007,"橡皮擦大小"),//橡皮擦的大小
    SETTING_MAGIC_SIZE(5008,"魔幻画笔大小");  //魔幻画笔的大小

    int code;
    String value;

    SettingType(int code, String value) {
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
     * Scans all constants in order and returns null for any code outside 5001 to 5008.
     */
    public static SettingType getTypeByCode(int code) {
        for(SettingType temp:values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }
}
