/*
 * Describes the pen panel of the tool-setting bar. It reports PANEL_PEN as its type, defines no
 * left-side buttons, and builds three right-side buttons in the order clear, eraser, pen. Clear
 * and eraser start disabled, while pen starts enabled and carries a setting action that lists a
 * color choice and a three-step size choice. The Context passed in is used only to load the button
 * label strings.
 */
package com.nd.pptshell.toolsetting.model;

import android.content.Context;

import com.nd.pptshell.toolsetting.bean.ActionAttr;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.bean.SettingAttr;
import com.nd.pptshell.toolsetting.bean.TextAttr;
import com.nd.pptshell.toolsetting.inter.IToolAttrModel;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SettingCustomType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.sdp.android.toolsetting.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class PenToolAttrModel implements IToolAttrModel {
    public PenToolAttrModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit(Context context) {
    }

    @Override
    public PanelType getPanelType() {
        return PanelType.PANEL_PEN;
    }

    @Override
    public List<ButtonAttr> initLeft(Context context) {
        // No left-side buttons are defined, and callers receive null here rather than an empty
        // list.
        return null;
    }

    @Override
    public List<ButtonAttr> initRight(Context context) {
        List<ButtonAttr> list = new ArrayList<>();
        ButtonAttr clear = new ButtonAttr();
        clear.setType(ButtonType.BUTTON_CLEAR.getCode());
        clear.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_clear_enable, context.getString(R.string.pptshell_toolsetting_clear)));
        clear.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_clear_disable, context.getString(R.string.pptshell_toolsetting_clear)));
        // Clear starts disabled, and its action carries only the callback code, with no target
        // panel.
        clear.setEnable(false);
        clear.setAction(new ActionAttr(ActionType.ACTION_CALLBACK.getCode()));
        list.add(clear);

        ButtonAttr eraser = new ButtonAttr();
        eraser.setType(ButtonType.BUTTON_ERASER.getCode());
        eraser.setEnableText(new TextAttr(R.drawable.toolsetting_button_eraser_enable_size_middle, context.getString(R.string.pptshell_toolsetting_eraser)));
        eraser.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_eraser_disable, context.getString(R.string.pptshell_toolsetting_eraser)));
        eraser.setEnable(false);
        // Unlike clear, the eraser action names a target: the code of PANEL_ERASER, the panel to
        // switch to.
        eraser.setAction(new ActionAttr(ActionType.ACTION_SWITCH.getCode(), PanelType.PANEL_ERASER.getCode()));
        list.add(eraser);

        ButtonAttr pen = new ButtonAttr();
        pen.setType(ButtonType.BUTTON_PEN.getCode());
        // Pen gets only an enabled look and no disabled text, and it is the one button that starts
        // enabled.
        pen.setEnableText(new TextAttr(R.drawable.toolsetting_button_pen_enable_color_red, context.getString(R.string.pptshell_toolsetting_pen)));
        pen.setEnable(true);
        pen.setAction(getPenAction(context));
        list.add(pen);

        return list;
    }

    /**
     * Builds the pen's setting action with two settings, color first and then size. The color
     * setting selects position 0 and is given no value list here. The size setting gets the values
     * S, M and L.
     */
    private ActionAttr getPenAction (Context context) {
        ActionAttr action = new ActionAttr(ActionType.ACTION_SETTING.getCode());
        List<SettingAttr> settingAttrs = new ArrayList<>();
        SettingAttr color = new SettingAttr(SettingType.SETTING_COLOR.getCode());
        color.setSelectedPos(0);
        settingAttrs.add(color);
        SettingAttr size = new SettingAttr(SettingType.SETTING_SIZE.getCode());
        List<TextAttr> values = new ArrayList<>();
        // Where other TextAttr uses pass a drawable id, these size entries pass -1 and give only
        // the letters.
        values.add(new TextAttr(-1, "S"));
        values.add(new TextAttr(-1, "M"));
        values.add(new TextAttr(-1, "L"));
        // Position 1 is the second entry, so M is the default size, for example. Position 0 would
        // pick S.
        size.setSelectedPos(1);
        size.setValues(values);
        settingAttrs.add(size);
        // Flags the action as a pen setting and attaches a fresh MagicCustomData tagged with
        // custom type PEN. It then stores the two settings as the action's values.
        action.setPen(true);
        action.setCustomData(new MagicCustomData());
        action.setCustomType(SettingCustomType.PEN);
        action.setValues(settingAttrs);
        return action;
    }
}
