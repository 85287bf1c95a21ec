/*
 * One group of selectable options for a setting button, keyed by an integer setting type;
 * ToolAttrManager finds it by its SettingType code and reads or writes selectedPos.
 */
package com.nd.pptshell.toolsetting.bean;

import java.util.List;

/**
 * <b>功能描述：setting 的切换属性，代表了多种可选的属性，通过selected选择性显示 <br></b>
 */
public class SettingAttr {
    private int type;
    /**
     * Index into values, starting at 0; ToolAttrManager.setSettingSelect stores here whatever
     * position it is given.
     */
    private int selectedPos;
    private List<TextAttr> values;
    private List<TextAttr> selectedValue;

    public SettingAttr(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TextAttr> getValues() {
        return values;
    }

    public void setValues(List<TextAttr> values) {
        this.values = values;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public List<TextAttr> getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(List<TextAttr> selectedValue) {
        this.selectedValue = selectedValue;
    }
}
