package com.nd.pptshell.toolsetting.inter;

import com.nd.pptshell.toolsetting.type.SettingType;

/**
 * 
 * 设置值改变的监听器
 * 
 *
 */
public interface SettingAttrClickListener {

	/**
	 * 点击回调
	 * @param settingType 设置按钮类型
	 * @param position 点击位置
	 */
	void onItemClick(SettingType settingType,int position);
}
