/*
 * Holds what a button does: an integer action type with an optional switch type, the list of
 * setting option groups it offers, a pen flag, and a custom type with arbitrary custom data.
 * CustomSettingFactory reads the custom type to pick which setting view to build, and
 * ToolAttrManager reads the type, values and custom data when it looks up or changes settings.
 */
package com.nd.pptshell.toolsetting.bean;

import com.nd.pptshell.toolsetting.type.SettingCustomType;

import java.util.List;

/**
 * <b>功能描述：定义按钮功能类型 <br></b>
 */
public class ActionAttr {
    /**
     * Defaults to DEFAULT, which CustomSettingFactory maps to the default portrait and landscape
     * views; PEN makes the choice depend on the pen style instead.
     */
    private SettingCustomType customType = SettingCustomType.DEFAULT;
    private Object customData;
    private int type;
    private int switchType;
    //setting属性描述
    private List<SettingAttr> values;
    //是否是画笔
    private boolean isPen;


    public ActionAttr(int type) {
        this.type = type;
    }

    public ActionAttr(int type, int switchType) {
        this.type = type;
        this.switchType = switchType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public List<SettingAttr> getValues() {
        return values;
    }

    public void setValues(List<SettingAttr> values) {
        this.values = values;
    }

    public boolean isPen() {
        return isPen;
    }

    public void setPen(boolean pen) {
        isPen = pen;
    }

    public SettingCustomType getCustomType() {
        return customType;
    }

    public void setCustomType(SettingCustomType customType) {
        this.customType = customType;
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to, so a mismatch surfaces as
     * a ClassCastException at the caller's assignment, not here.
     */
    public <T> T getCustomData() {
        return customData == null ? null : (T) customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }
}
