/*
 * Describes the spotlight panel. It reports PANEL_SPORT_LIGHT as its type and defines no left-side
 * buttons. On the right it builds two toggle buttons, light and shape. Both start enabled and
 * unselected and use a select action. Each button's enable text gives its unselected look and its
 * select text gives its selected look.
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
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SportLightToolAttrModel implements IToolAttrModel {
    public SportLightToolAttrModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit(Context context) {
    }

    @Override
    public PanelType getPanelType() {
        return PanelType.PANEL_SPORT_LIGHT;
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
        ButtonAttr light = new ButtonAttr();
        light.setType(ButtonType.BUTTON_GLASS_LIGHT.getCode());
        light.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_light_close, context.getString(R.string.pptshell_toolsetting_light_close)));
        light.setSelectText(new TextAttr(R.drawable.pptshell_toolsetting_light_open, context.getString(R.string.pptshell_toolsetting_light_open)));
        light.setEnable(true);
        // While unselected, the light button shows the close icon and label. Once selected, it
        // shows the open icon and label instead.
        light.setSelect(false);
        light.setAction(new ActionAttr(ActionType.ACTION_SELECT.getCode()));
        list.add(light);

        ButtonAttr circle = new ButtonAttr();
        // The variable is named circle, but the button starts unselected and so shows the square.
        // It shows the circle only when selected.
        circle.setType(ButtonType.BUTTON_SHAPE.getCode());
        circle.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_square_icon, context.getString(R.string.pptshell_toolsetting_square)));
        circle.setSelectText(new TextAttr(R.drawable.pptshell_toolsetting_circle_icon, context.getString(R.string.pptshell_toolsetting_circle)));
        circle.setEnable(true);
        circle.setSelect(false);
        circle.setAction(new ActionAttr(ActionType.ACTION_SELECT.getCode()));
        list.add(circle);

        return list;
    }

}
