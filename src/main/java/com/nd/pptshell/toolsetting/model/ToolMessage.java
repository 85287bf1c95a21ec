/*
 * Carries one tool-setting event. The type field says which kind of event it is, and only the
 * fields that kind needs are filled in. Each static factory creates a message, sets type, and
 * copies its arguments into the matching fields, leaving the rest null or false. The add...List
 * methods attach button types to enable, disable, select or unselect, creating each list on first
 * use. getCustomData returns the untyped data field cast to whatever type the caller expects.
 */
package com.nd.pptshell.toolsetting.model;

import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工具设置消息实体
 *
 */
public class ToolMessage {


    /**
     * 消息类型
     */
    public DispatchType type;

    /**
     * Set by the refresh-UI and switch-panel factories only, and null for every other message
     * kind.
     */
    public PanelType panelType;

    /**
     * 画笔颜色
     */
    public ColorType colorType;
    /**
     * 画笔大小类型
     */
    public SizeType sizeType;
    /**
     * 画笔模式
     */
    public BrushModeType modeType;
    /**
     * 魔术类型
     */
    public MagicType magicType;

    /**
     * 自定义数据
     */
    public Object data;

    /**
     * 按钮类型
     */
    public ButtonType btnType;

    /**
     * 按钮状态
     */
    public boolean isEraserEnable;

    /**
     * No factory in this class sets isCheck, so it stays false unless a caller assigns it
     * directly.
     */
    public boolean isCheck;

    /**
     * Set only by createSelectedMsg, and false in every other message.
     */
    public boolean isSelected;

    /**
     * 点击按钮后继设置类型
     */
    public SettingType settingType;
    /**
     * 切换面板
     */
    public boolean isSwitchPanel;

    /**
     * Each of these four lists stays null until its add method is first called, so readers must
     * handle null as well as empty.
     */
    public List<ButtonType> disableList;

    public List<ButtonType> enableList;

    public List<ButtonType> unSelectedList;

    public List<ButtonType> selectedList;

    public ToolMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The cast is unchecked: a wrong T is not caught here and fails with ClassCastException where
     * the caller uses the result. Null data yields null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCustomData () {
        return data == null ? null : (T)data;
    }

    /**
     * Fills panel, button, setting and size together, e.g. createRefreshSizeUI(PANEL_PEN,
     * BUTTON_PEN, SETTING_SIZE, size) names exactly which size control to redraw.
     */
    public static ToolMessage createRefreshSizeUI (PanelType panelType, ButtonType btnType, SettingType settingType, SizeType sizeType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.UPDATE_SIZE_UI;
        msg.panelType = panelType;
        msg.btnType = btnType;
        msg.settingType = settingType;
        msg.sizeType = sizeType;
        return msg;
    }

    /**
     * Carries panel and button only, with no setting or size.
     */
    public static  ToolMessage createRefreshSwitchUI (PanelType panelType, ButtonType btnType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.UPDATE_SWITCH_UI;
        msg.panelType = panelType;
        msg.btnType = btnType;
        return msg;
    }

    /**
     * Puts an arbitrary payload in data. It can be read back later through getCustomData.
     */
    public static ToolMessage createRefreshCustomUI (PanelType panelType, Object object) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.UPDATE_CUSTOM_UI;
        msg.panelType = panelType;
        msg.data = object;
        return msg;
    }

    /**
     * isSwitchPanel is what sets this UPDATE_STATUS message apart from one made with
     * createToolMessage(UPDATE_STATUS), which leaves the flag false.
     */
    public static ToolMessage createSwitchPanelMsg (PanelType panelType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.UPDATE_STATUS;
        msg.panelType = panelType;
        msg.isSwitchPanel = true;
        return msg;
    }

    /**
     * Sets only type, so any other field the receiver needs must be assigned by the caller
     * afterwards.
     */
    public static ToolMessage createToolMessage (DispatchType type) {
        ToolMessage msg = new ToolMessage();
        msg.type = type;
        return msg;
    }

    /**
     * The click, switch and check factories below all fill only btnType and differ only in the
     * dispatch type they set.
     */
    public static ToolMessage createBtnClickMsg (ButtonType btnType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.BUTTON_CLICK;
        msg.btnType = btnType;
        return msg;
    }

    public static ToolMessage createSwitchMsg (ButtonType btnType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.PANEL_SWITCH;
        msg.btnType = btnType;
        return msg;
    }

    public static ToolMessage createCheckMsg (ButtonType btnType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.BUTTON_CHECK;
        msg.btnType = btnType;
        return msg;
    }

    public static ToolMessage createColorMsg (ColorType colorType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.COLOR_CHANGE;
        msg.colorType = colorType;
        return msg;
    }

    public static ToolMessage createSizeMsg (SizeType sizeType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.SIZE_CHANGE;
        msg.sizeType = sizeType;
        return msg;
    }

    public static ToolMessage createModeMsg (BrushModeType modeType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.MODE_CHANGE;
        msg.modeType = modeType;
        return msg;
    }

    public static ToolMessage createMagicTypeMsg (MagicType magicType) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.MAGIC_TYPE;
        msg.magicType = magicType;
        return msg;
    }

    /**
     * Unlike createRefreshCustomUI, no panel is recorded here, so panelType stays null.
     */
    public static ToolMessage createCustomDataMsg (Object data) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.CUSTOM_DATA_CHANGE;
        msg.data = data;
        return msg;
    }

    /**
     * The only factory that sets isSelected, and it passes the caller's value through unchanged.
     */
    public static ToolMessage createSelectedMsg (ButtonType buttonType, boolean isSelected) {
        ToolMessage msg = new ToolMessage();
        msg.type = DispatchType.BUTTON_SELECT;
        msg.btnType = buttonType;
        msg.isSelected = isSelected;
        return msg;
    }

    /**
     * Appends in call order and keeps duplicates: addDisableList(A, B) followed by
     * addDisableList(A) gives [A, B, A]. Calling it with no arguments still creates an empty list,
     * and passing a null array throws NullPointerException from Arrays.asList.
     */
    public void addDisableList (ButtonType... buttonTypes) {
        if (disableList == null) {
            disableList = new ArrayList<>();
        }
        disableList.addAll(Arrays.asList(buttonTypes));
    }

    /**
     * Same lazy creation and append behaviour as addDisableList, but applied to enableList.
     */
    public void addEnableList (ButtonType... buttonTypes) {
        if (enableList == null) {
            enableList = new ArrayList<>();
        }
        enableList.addAll(Arrays.asList(buttonTypes));
    }

    /**
     * Same lazy creation and append behaviour, applied to selectedList.
     */
    public void addSelectedList (ButtonType... buttonTypes) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        selectedList.addAll(Arrays.asList(buttonTypes));
    }

    /**
     * Same lazy creation and append behaviour, applied to unSelectedList.
     */
    public void addUnSelectedList (ButtonType... buttonTypes) {
        if (unSelectedList == null) {
            unSelectedList = new ArrayList<>();
        }
        unSelectedList.addAll(Arrays.asList(buttonTypes));
    }
}
