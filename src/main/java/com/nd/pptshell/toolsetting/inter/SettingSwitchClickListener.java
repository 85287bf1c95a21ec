package com.nd.pptshell.toolsetting.inter;

/**
 * 
 * 开关类型设置回调监听
 * 
 *
 */
public interface SettingSwitchClickListener {
	
	/**
	 * 选中状态改变回调
	 * @param isChecked
	 */
	void onCheckChange(boolean isChecked);

}
