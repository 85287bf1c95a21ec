/*
 * Central store of the panel button data. initToolAttrs asks a listener for the tool models, runs
 * each model's onInit, and builds one ToolAttr per panel type from its left and right buttons;
 * every later call reads and changes those same objects in place. A setting lookup walks from the
 * panel to the first right-side button of the given type, then to its action if that is a setting
 * action, then to the first SettingAttr of the given setting type. The pen style kept here decides
 * which pen views CustomSettingFactory builds.
 */
package com.nd.pptshell.toolsetting.common;

import android.content.Context;

import com.nd.pptshell.toolsetting.bean.ActionAttr;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.SettingAttr;
import com.nd.pptshell.toolsetting.bean.ToolAttr;
import com.nd.pptshell.toolsetting.inter.IToolAttrModel;
import com.nd.pptshell.toolsetting.inter.ToolAttrListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SettingPenStyle;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：对隶属于PanelModel的数据管理单元，进行初始化、销毁、动态更改的中心类 <br></b>
 */
public class ToolAttrManager {


    /**
     * Lazily created singleton; only the first caller's context is used, and later calls ignore
     * their argument.
     */
    private static ToolAttrManager instance;
    private Context context;

    private List<IToolAttrModel> toolAttrs;
    private Map<PanelType, ToolAttr> panelMap;
    /**
     * With this default, PEN buttons open the magic setting views until setPenStyle changes it.
     */
    private SettingPenStyle penStyle = SettingPenStyle.MAGIC_STYLE;

    private ToolAttrManager(Context context) {
        // Keeping the application context rather than the given one avoids holding a possibly
        // short-lived context for the life of the singleton.
        this.context = context.getApplicationContext();
        this.toolAttrs = new ArrayList<>();
        this.panelMap = new HashMap<>();
    }

    public static ToolAttrManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ToolAttrManager.class) {
                if (instance == null) {
                    instance = new ToolAttrManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化动态面板
     *
     * @param listener 初始化监听
     */
    public void initToolAttrs(ToolAttrListener listener) {
        // Clearing first means each call rebuilds from scratch, and a null listener leaves the
        // manager empty.
        toolAttrs.clear();
        panelMap.clear();

        if (listener != null) {
            List<IToolAttrModel> tools = listener.registerTools();
            if (tools != null) {
                toolAttrs.addAll(tools);
            }

            if (toolAttrs != null && toolAttrs.size() > 0) {
                for (IToolAttrModel model : toolAttrs) {
                    // onInit runs before initLeft and initRight, so a model can prepare what those
                    // use; it runs even for models that have no panel type.
                    model.onInit(context);
                    PanelType panelType = model.getPanelType();
                    // Models without a panel type stay in toolAttrs but get no panel; if two
                    // models share a panel type, the later one's buttons replace the earlier one's
                    // in panelMap.
                    if (panelType != null) {
                        ToolAttr panelModel = new ToolAttr();
                        List<ButtonAttr> lefts = model.initLeft(context);
                        List<ButtonAttr> rights = model.initRight(context);
                        panelModel.setLeft(lefts);
                        panelModel.setRight(rights);

                        panelMap.put(panelType, panelModel);
                    }
                }
            }
        }
    }

    /**
     * 获取指定PanelType的面板数据
     *
     * @param panelType PanelType
     * @return
     */
    public ToolAttr getPanelData(PanelType panelType) {
        return panelType == null ? null : panelMap.get(panelType);
    }

    /**
     * 清除该管理单元所有数据
     */
    public void clearAll() {
        toolAttrs.clear();
        panelMap.clear();
    }

    /**
     * 查询当前selected的下标
     *
     * @param panelType  面板类型
     * @param buttonType 按钮
     * @param settingType
     * @return
     */
    public int querySettingSelected(PanelType panelType, ButtonType buttonType, SettingType settingType) {
        // Every miss along the lookup path returns 0, the same as a real selection at position 0,
        // so a caller cannot tell not-found from the first option.
        if (panelType == null || buttonType == null || settingType == null) {
            return 0;
        }

        ToolAttr toolAttr = panelMap.get(panelType);
        if (toolAttr == null) {
            return 0;
        }

        // Only the right-side buttons are searched; left-side buttons are never consulted for
        // settings.
        List<ButtonAttr> buttons = toolAttr.getRight();
        if (buttons == null || buttons.size() <= 0) {
            return 0;
        }
        ButtonAttr buttonAttr = null;
        // The first button whose type code maps to the requested type wins; later buttons of the
        // same type are ignored.
        for (ButtonAttr btn : buttons) {
            if (ButtonType.getTypeByCode(btn.getType()) == buttonType) {
                buttonAttr = btn;
                break;
            }
        }

        if (buttonAttr == null) {
            return 0;
        }

        ActionAttr action = buttonAttr.getAction();
        // Only an action whose code maps to ACTION_SETTING holds setting values; any other action
        // ends the lookup.
        if (action == null || ActionType.getTypeByCode(action.getType()) != ActionType.ACTION_SETTING) {
            return 0;
        }

        List<SettingAttr> values = action.getValues();
        if (values == null || values.size() <= 0) {
            return 0;
        }

        for (SettingAttr attr : values) {
            if (SettingType.getTypeByCode(attr.getType()) == settingType) {
                return attr.getSelectedPos();
            }
        }

        return 0;
    }

    /**
     * 设置某个选项的 selected
     *
     * @param panelType  面板类型
     * @param buttonType 按钮
     * @param settingType
     * @param pos        选中下标
     * @param icon       设置成功后，更改按钮的图标
     */
    public void setSettingSelect(PanelType panelType, ButtonType buttonType, SettingType settingType, int pos, int icon) {
        if (panelType == null || buttonType == null || settingType == null) {
            return;
        }

        ToolAttr toolAttr = panelMap.get(panelType);
        if (toolAttr == null) {
            return;
        }

        List<ButtonAttr> buttons = toolAttr.getRight();
        if (buttons == null || buttons.size() <= 0) {
            return;
        }
        ButtonAttr buttonAttr = null;
        for (ButtonAttr btn : buttons) {
            if (ButtonType.getTypeByCode(btn.getType()) == buttonType) {
                buttonAttr = btn;
                break;
            }
        }

        if (buttonAttr == null) {
            return;
        }

        ActionAttr action = buttonAttr.getAction();
        if (action == null || ActionType.getTypeByCode(action.getType()) != ActionType.ACTION_SETTING) {
            return;
        }

        // The icon is changed as soon as the setting action is found, before the setting type is
        // matched, so it changes even when no SettingAttr matches; an icon of 0 or less keeps the
        // current one.
        if (icon > 0 && buttonAttr.getEnableText() != null){
            buttonAttr.getEnableText().setIcon(icon);
        }

        List<SettingAttr> values = action.getValues();
        if (values == null || values.size() <= 0) {
            return;
        }

        for (SettingAttr attr : values) {
            if (SettingType.getTypeByCode(attr.getType()) == settingType) {
                // Only the first SettingAttr of the type is updated, and pos is stored as given.
                attr.setSelectedPos(pos);
                return;
            }
        }
    }

    /**
     * 确认某个ButtonType的setting-color 属性
     *
     * @param panelType
     * @param buttonType
     * @return
     */
    public ColorType getSettingColor(PanelType panelType, ButtonType buttonType) {
        // The selected position is handed to ColorType.parseColor as-is, so the order of the color
        // options must agree with parseColor's mapping; a failed lookup passes 0.
        return ColorType.parseColor(querySettingSelected(panelType, buttonType,
                SettingType.SETTING_COLOR));
    }

    /**
     * 确认当前面板某个ButtonType的setting-color 属性
     *
     * @param buttonType
     * @return
     */
    public ColorType getCurrentSettingColor(ButtonType buttonType) {
        // Reads the static current panel; when that is null the lookup yields 0 and parseColor
        // receives 0.
        return getSettingColor(GlobalData.currentPanelType, buttonType);
    }

    /**
     * 确认某个ButtonType的setting-size 属性
     *
     * @param panelType
     * @param buttonType
     * @return
     */
    public SizeType getSettingSize(PanelType panelType, ButtonType buttonType) {
        // Same path as getSettingColor, but the position is converted by SizeType.getTypeByCode.
        return SizeType.getTypeByCode(querySettingSelected(panelType, buttonType,
                SettingType.SETTING_SIZE));
    }

    /**
     * 确认某个ButtonType的customData
     * @param panelType
     * @param buttonType
     * @return
     */
    public <T> T getCustomSettingData(PanelType panelType, ButtonType buttonType){
        if (panelType == null || buttonType == null) {
            return null;
        }

        ToolAttr toolAttr = panelMap.get(panelType);
        if (toolAttr == null) {
            return null;
        }

        List<ButtonAttr> buttons = toolAttr.getRight();
        if (buttons == null || buttons.size() <= 0) {
            return null;
        }
        ButtonAttr buttonAttr = null;
        for (ButtonAttr btn : buttons) {
            if (ButtonType.getTypeByCode(btn.getType()) == buttonType) {
                buttonAttr = btn;
                break;
            }
        }

        if (buttonAttr == null) {
            return null;
        }

        ActionAttr action = buttonAttr.getAction();
        if (action == null || ActionType.getTypeByCode(action.getType()) != ActionType.ACTION_SETTING) {
            return null;
        }

        // The cast happens inside ActionAttr.getCustomData, to the type the caller assigns the
        // result to.
        return action.getCustomData();

    }

    /**
     * Uses the static current panel; when it is null the result is null.
     */
    public <T> T getCurrentCustomSettingData(ButtonType btnType){
        return getCustomSettingData(GlobalData.currentPanelType, btnType);
    }

    /**
     * 查询SettingAttr
     * @param panelType
     * @param buttonType
     * @param settingType
     * @return
     */
    private SettingAttr querySettingAttr(PanelType panelType, ButtonType buttonType, SettingType settingType) {
        // Follows the same path as querySettingSelected but returns the SettingAttr itself, giving
        // null wherever that method gives 0.
        if (panelType == null || buttonType == null || settingType == null) {
            return null;
        }

        ToolAttr toolAttr = panelMap.get(panelType);
        if (toolAttr == null) {
            return null;
        }

        List<ButtonAttr> buttons = toolAttr.getRight();
        if (buttons == null || buttons.size() <= 0) {
            return null;
        }
        ButtonAttr buttonAttr = null;
        for (ButtonAttr btn : buttons) {
            if (ButtonType.getTypeByCode(btn.getType()) == buttonType) {
                buttonAttr = btn;
                break;
            }
        }

        if (buttonAttr == null) {
            return null;
        }

        ActionAttr action = buttonAttr.getAction();
        if (action == null || ActionType.getTypeByCode(action.getType()) != ActionType.ACTION_SETTING) {
            return null;
        }

        List<SettingAttr> values = action.getValues();
        if (values == null || values.size() <= 0) {
            return null;
        }

        for (SettingAttr attr : values) {
            if (SettingType.getTypeByCode(attr.getType()) == settingType) {

                return attr;
            }
        }

        return null;
    }

    /**
     * 确认当前面板某个ButtonType的setting-size 属性
     *
     * @param buttonType
     * @return
     */
    public SizeType getCurrentSettingSize(ButtonType buttonType) {
        // Reads the static current panel, so the answer changes whenever
        // GlobalData.currentPanelType changes.
        return getSettingSize(GlobalData.currentPanelType, buttonType);
    }

    /**
     * 面板属性改变
     * @param msg
     */
    public void changeData(ToolMessage msg) {
        // Null lists become empty ones, so a message only needs to fill the lists it uses.
        List<ButtonType> disableList = msg.disableList == null ? new ArrayList<ButtonType>() : msg.disableList;
        List<ButtonType> enableList = msg.enableList == null ? new ArrayList<ButtonType>() : msg.enableList;
        List<ButtonType> selectedList = msg.selectedList == null ? new ArrayList<ButtonType>() : msg.selectedList;
        List<ButtonType> unSelectedList = msg.unSelectedList == null ? new ArrayList<ButtonType>() : msg.unSelectedList;

        // Without an explicit panel type the current panel is changed; an unknown panel leaves
        // everything as it is.
        PanelType panelType = msg.panelType == null ? GlobalData.currentPanelType : msg.panelType;
        ToolAttr panel = getPanelData(panelType);
        if (panel == null) {
            return;
        }
        //改变左侧按钮属性
        changeButton(panel.getLeft(), disableList, enableList, selectedList, unSelectedList);
        //改变右侧按钮属性
        changeButton(panel.getRight(), disableList, enableList, selectedList, unSelectedList);
    }

    /**
     * Checks run in the order disable, enable, select, unselect, so a type found in both
     * disableList and enableList ends up enabled, and one in both selectedList and unSelectedList
     * ends up unselected.
     */
    private void changeButton(List<ButtonAttr> btns, List<ButtonType> disableList, List<ButtonType> enableList,
                              List<ButtonType> selectedList, List<ButtonType> unSelectedList) {
        if (btns != null && btns.size() > 0) {
            for (ButtonAttr btn : btns) {
                if (disableList.contains(ButtonType.getTypeByCode(btn.getType()))) {
                    btn.setEnable(false);
                }

                if (enableList.contains(ButtonType.getTypeByCode(btn.getType()))) {
                    btn.setEnable(true);
                }

                if (selectedList.contains(ButtonType.getTypeByCode(btn.getType()))) {
                    btn.setSelect(true);
                }

                if (unSelectedList.contains(ButtonType.getTypeByCode(btn.getType()))) {
                    btn.setSelect(false);
                }
            }

        }
    }

    /**
     * Changes every right-side button of this type in every panel, skipping any without enable
     * text. The icon is applied as given, including 0.
     */
    public void changeButtonIcon(ButtonType buttonType, int icon){
        for (ToolAttr panel : panelMap.values()) {
            List<ButtonAttr> btns = panel.getRight();
            if (btns != null && btns.size() > 0) {
                for (ButtonAttr btn : btns) {
                    // Buttons are matched by type alone, whatever their action, unlike
                    // setSettingSelect, which needs a setting action.
                    if(ButtonType.getTypeByCode(btn.getType()) == buttonType && btn.getEnableText() != null){
                        btn.getEnableText().setIcon(icon);
                    }
                }

            }
        }
    }

    public SettingPenStyle getPenStyle() {
        return penStyle;
    }

    /**
     * CustomSettingFactory reads this on each getView for a PEN button, so a change applies only
     * to views built afterwards; null or a style missing from penMap makes getView return null.
     */
    public void setPenStyle(SettingPenStyle penStyle) {
        this.penStyle = penStyle;
    }
}
