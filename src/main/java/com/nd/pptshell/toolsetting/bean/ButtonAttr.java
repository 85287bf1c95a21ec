/*
 * Describes one toolbar button: an integer button type, the text attributes for the enabled,
 * selected and disabled states, enable and select flags, and the action it triggers.
 * ToolAttrManager matches buttons by converting the type through ButtonType.getTypeByCode and
 * flips the two flags from a ToolMessage's lists.
 */
package com.nd.pptshell.toolsetting.bean;

import com.nd.pptshell.toolsetting.type.ButtonType;

/**
 * <b>功能描述：按钮属性 <br></b>
 */
public class ButtonAttr {
    private int type;
    private TextAttr enableText;
    private TextAttr selectText;
    private TextAttr disableText;
    private boolean isEnable;
    private boolean isSelect;
    /**
     * A null action makes CustomSettingFactory.getView return null, and makes ToolAttrManager's
     * setting lookups treat the button as having no settings.
     */
    private ActionAttr action;

    /**
     * Only the type is set, to BUTTON_NONE's code; texts and action stay null and both flags stay
     * false.
     */
    public static ButtonAttr placeHolderButton(){
        ButtonAttr buttonAttr = new ButtonAttr();
        buttonAttr.setType(ButtonType.BUTTON_NONE.getCode());
        return buttonAttr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TextAttr getEnableText() {
        return enableText;
    }

    public void setEnableText(TextAttr enableText) {
        this.enableText = enableText;
    }

    public TextAttr getDisableText() {
        return disableText;
    }

    public void setDisableText(TextAttr disableText) {
        this.disableText = disableText;
    }

    public TextAttr getSelectText() {
        return selectText;
    }

    public void setSelectText(TextAttr selectText) {
        this.selectText = selectText;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ActionAttr getAction() {
        return action;
    }

    public void setAction(ActionAttr action) {
        this.action = action;
    }
}
