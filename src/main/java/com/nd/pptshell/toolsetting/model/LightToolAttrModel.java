/*
 * Describes the light panel's right buttons, in order: air mouse, touch laser and light; initLeft
 * returns null. Air mouse and touch laser both use ACTION_SELECT, with air mouse starting selected
 * and touch laser unselected. The light button uses ACTION_SETTING and holds a single laser-color
 * setting built by getLightAction.
 */
package com.nd.pptshell.toolsetting.model;

import android.content.Context;

import com.nd.pptshell.toolsetting.bean.ActionAttr;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.SettingAttr;
import com.nd.pptshell.toolsetting.bean.TextAttr;
import com.nd.pptshell.toolsetting.inter.IToolAttrModel;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class LightToolAttrModel implements IToolAttrModel {

	@Override
	public void onInit(Context context) {

	}
	
	@Override
	public PanelType getPanelType() {
		return PanelType.PANEL_LIGHT;
	}

	@Override
	public List<ButtonAttr> initLeft(Context context) {
		return null;
	}

	@Override
	public List<ButtonAttr> initRight(Context context) {
		List<ButtonAttr> buttonAttrs = new ArrayList<ButtonAttr>();
		ButtonAttr airMouse = new ButtonAttr();
		airMouse.setType(ButtonType.BUTTON_AIR_MOUSE.getCode());
		// All three text states of air mouse use the same icon and label, so selecting it does not
		// change its image.
		airMouse.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_icon_airmouse, context
				.getString(R.string.pptshell_toolsetting_airmouse)));
		airMouse.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_icon_airmouse, context
				.getString(R.string.pptshell_toolsetting_airmouse)));
		airMouse.setEnable(true);
		airMouse.setSelectText(new TextAttr(R.drawable.pptshell_toolsetting_icon_airmouse, context
				.getString(R.string.pptshell_toolsetting_airmouse)));
		// Air mouse starts selected while touch laser below starts unselected.
		airMouse.setSelect(true);
		airMouse.setAction(getAirMouseAction(context));
		buttonAttrs.add(airMouse);
		ButtonAttr touch = new ButtonAttr();
		touch.setType(ButtonType.BUTTON_TOUCH_LASER.getCode());
		touch.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_icon_touch, context
				.getString(R.string.pptshell_toolsetting_Touch)));
		touch.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_icon_touch, context
				.getString(R.string.pptshell_toolsetting_Touch)));
		touch.setEnable(true);
		// As with air mouse, the selected text repeats the enabled icon and label.
		touch.setSelectText(new TextAttr(R.drawable.pptshell_toolsetting_icon_touch, context
				.getString(R.string.pptshell_toolsetting_Touch)));
		touch.setSelect(false);
		touch.setAction(getTouchAction(context));
		buttonAttrs.add(touch);
		ButtonAttr light = new ButtonAttr();
		light.setType(ButtonType.BUTTON_LIGHT.getCode());
		light.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_light_enable, context
				.getString(R.string.pptshell_toolsetting_light)));
		// Light sets only enabled text; no disabled or selected text is given.
		light.setEnable(true);
		light.setAction(getLightAction(context));
		buttonAttrs.add(light);
		return buttonAttrs;
	}

	private ActionAttr getTouchAction(Context context) {
		ActionAttr actionAttr = new ActionAttr(ActionType.ACTION_SELECT.getCode());
		return actionAttr;
	}

	private ActionAttr getAirMouseAction(Context context) {
		ActionAttr actionAttr = new ActionAttr(ActionType.ACTION_SELECT.getCode());
		return actionAttr;
	}

	/**
	 * The SETTING_LASER_COLOR entry is added with no values list or selected position, unlike the
	 * eraser size setting.
	 */
	private ActionAttr getLightAction(Context context) {
		ActionAttr actionAttr = new ActionAttr(ActionType.ACTION_SETTING.getCode());
		List<SettingAttr> settingAttrs = new ArrayList<SettingAttr>();
		SettingAttr settingAttr = new SettingAttr(SettingType.SETTING_LASER_COLOR.getCode());
		settingAttrs.add(settingAttr);
		actionAttr.setValues(settingAttrs);
		return actionAttr;
	}
}
