/*
 * Describes the eraser panel's buttons. initLeft returns a single undo button that starts
 * disabled. initRight returns clear, pen and eraser buttons in that order: clear triggers a
 * callback, pen switches to PANEL_PEN, and eraser opens a size setting built by getEraserAction.
 * Each call builds new ButtonAttr objects, so one caller's changes to a list do not affect lists
 * returned later.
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

public class EraserToolAttrModel implements IToolAttrModel {

	@Override
	public void onInit(Context context) {

	}
	
	@Override
	public PanelType getPanelType() {
		return PanelType.PANEL_ERASER;
	}

	@Override
	public List<ButtonAttr> initLeft(Context context) {
		List<ButtonAttr> buttonAttrs = new ArrayList<ButtonAttr>();
		ButtonAttr undo = new ButtonAttr();
		undo.setType(ButtonType.BUTTON_UNDO.getCode());
		undo.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_undo_enable, context
				.getString(R.string.pptshell_toolsetting_undo)));
		undo.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_undo_disable, context
				.getString(R.string.pptshell_toolsetting_undo)));
		// Undo starts disabled and only offers its callback once something enables it.
		undo.setEnable(false);
		undo.setAction(new ActionAttr(ActionType.ACTION_CALLBACK.getCode()));
		buttonAttrs.add(undo);
		return buttonAttrs;
	}

	@Override
	public List<ButtonAttr> initRight(Context context) {
		List<ButtonAttr> buttonAttrs = new ArrayList<ButtonAttr>();
		ButtonAttr clear = new ButtonAttr();
		clear.setType(ButtonType.BUTTON_CLEAR.getCode());
		clear.setEnableText(new TextAttr(R.drawable.pptshell_toolsetting_clear_enable, context
				.getString(R.string.pptshell_toolsetting_clear)));
		clear.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_clear_disable, context
				.getString(R.string.pptshell_toolsetting_clear)));
		clear.setEnable(true);
		clear.setAction(new ActionAttr(ActionType.ACTION_CALLBACK.getCode()));
		buttonAttrs.add(clear);
		ButtonAttr pen = new ButtonAttr();
		pen.setType(ButtonType.BUTTON_PEN.getCode());
		// Pen gets only enabled text; no disabled text is set for it.
		pen.setEnableText(new TextAttr(R.drawable.toolsetting_button_pen_enable_color_red, context
				.getString(R.string.pptshell_toolsetting_pen)));
		pen.setEnable(true);
		// The second argument is the code of the panel this switch action targets, here PANEL_PEN.
		pen.setAction(new ActionAttr(ActionType.ACTION_SWITCH.getCode(), PanelType.PANEL_PEN.getCode()));
		buttonAttrs.add(pen);
		ButtonAttr eraser = new ButtonAttr();
		eraser.setType(ButtonType.BUTTON_ERASER.getCode());
		// The middle-size drawable here matches the default size position chosen in
		// getEraserAction.
		eraser.setEnableText(new TextAttr(R.drawable.toolsetting_button_eraser_enable_size_middle, context
				.getString(R.string.pptshell_toolsetting_eraser)));
		eraser.setDisableText(new TextAttr(R.drawable.pptshell_toolsetting_eraser_disable, context
				.getString(R.string.pptshell_toolsetting_eraser)));
		eraser.setEnable(true);
		eraser.setAction(getEraserAction(context));
		buttonAttrs.add(eraser);
		return buttonAttrs;
	}

	/**
	 * Builds an ACTION_SETTING action holding one SETTING_SIZE setting with three choices.
	 */
	private ActionAttr getEraserAction(Context context) {
		ActionAttr actionAttr = new ActionAttr(ActionType.ACTION_SETTING.getCode());
		List<SettingAttr> settingAttrs = new ArrayList<SettingAttr>();
		SettingAttr sizeAttr = new SettingAttr(SettingType.SETTING_SIZE.getCode());
		List<TextAttr> values = new ArrayList<TextAttr>();
		// List order fixes the positions: S is 0, M is 1, L is 2.
		values.add(new TextAttr(-1, R.drawable.pptshell_toolsetting_size_small_gray_selected, "S"));
		values.add(new TextAttr(-1, R.drawable.pptshell_toolsetting_size_middle_gray_selected, "M"));
		values.add(new TextAttr(-1, R.drawable.pptshell_toolsetting_size_big_gray_selected, "L"));
		sizeAttr.setValues(values);
		// Position 1 selects "M" by default, matching the middle-size eraser icon in initRight.
		sizeAttr.setSelectedPos(1);
		settingAttrs.add(sizeAttr);
		actionAttr.setValues(settingAttrs);
		return actionAttr;
	}
}
