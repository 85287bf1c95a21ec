/*
 * Describes one tool panel: getPanelType identifies it, and initLeft and initRight build its left
 * and right ButtonAttr lists from a Context.
 */
package com.nd.pptshell.toolsetting.inter;

import android.content.Context;

import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.type.PanelType;

import java.util.List;

public interface IToolAttrModel {

	public void onInit(Context context);
	
	public PanelType getPanelType();
	
	public List<ButtonAttr> initLeft(Context context);
	
	public List<ButtonAttr> initRight(Context context);
}
