/*
 * Describes the auto-draw panel's buttons for callers working through IToolAttrModel. getPanelType
 * reports PANEL_AUTO_DRAW, initLeft returns null, and initRight builds a list with a single
 * enabled clear button whose action is a callback. onInit does nothing, so the result depends only
 * on the Context used to look up the label string.
 */
package com.nd.pptshell.toolsetting.model;

import android.content.Context;

import com.nd.pptshell.toolsetting.bean.ActionAttr;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.TextAttr;
import com.nd.pptshell.toolsetting.inter.IToolAttrModel;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class AutoDrawToolAttrModel implements IToolAttrModel {

    @Override
    public void onInit(Context context) {

    }

    @Override
    public PanelType getPanelType() {
        return PanelType.PANEL_AUTO_DRAW;
    }

    @Override
    public List<ButtonAttr> initLeft(Context context) {
        // Returns null rather than an empty list, so callers of initLeft must check for null
        // before iterating.
        return null;
    }

    @Override
    public List<ButtonAttr> initRight(Context context) {
        List<ButtonAttr> buttonAttrs = new ArrayList<ButtonAttr>();
        ButtonAttr clear = new ButtonAttr();
        clear.setType(ButtonType.BUTTON_CLEAR.getCode());
        // The enabled and disabled states share the same clear label and differ only in drawable.
        clear.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_clear_enable, context.getString(R.string
                .pptshell_toolsetting_clear)));
        clear.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_clear_disable, context.getString(R.string
                .pptshell_toolsetting_clear)));
        clear.setEnable(true);
        // ACTION_CALLBACK is built with only its code and no target panel.
        clear.setAction(new ActionAttr(ActionType.ACTION_CALLBACK.getCode()));
        buttonAttrs.add(clear);
        return buttonAttrs;
    }

}
