/*
 * Describes the glass panel: getPanelType reports PANEL_GLASS, initLeft returns null, and
 * initRight builds one light toggle button. The toggle starts enabled and unselected, and its
 * action type is ACTION_SELECT. onInit does nothing.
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

public class GlassToolAttrModel implements IToolAttrModel {

	@Override
	public void onInit(Context context) {

	}
	
	@Override
	public PanelType getPanelType() {
		return PanelType.PANEL_GLASS;
	}

	@Override
	public List<ButtonAttr> initLeft(Context context) {
		return null;
	}

	@Override
	public List<ButtonAttr> initRight(Context context) {
		List<ButtonAttr> buttonAttrs = new ArrayList<ButtonAttr>();
		ButtonAttr light = new ButtonAttr();
		light.setType(ButtonType.BUTTON_GLASS_LIGHT.getCode());
		light.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_light_close, context
				.getString(R.string.pptshell_toolsetting_light_close)));
		// Selected text shows the light-open icon and label while enabled text shows light-close,
		// so with select false the button starts in the closed state.
		light.setSelectText(new TextAttr(R.drawable.pptshell_toolsetting_light_open, context
				.getString(R.string.pptshell_toolsetting_light_open)));
		light.setEnable(true);
		light.setSelect(false);
		light.setAction(new ActionAttr(ActionType.ACTION_SELECT.getCode()));
		buttonAttrs.add(light);
		return buttonAttrs;
	}

}
