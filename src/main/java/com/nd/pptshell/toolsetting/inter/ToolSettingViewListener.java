package com.nd.pptshell.toolsetting.inter;

import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.SizeType;

/**
 * Callbacks from the tool setting view. Change callbacks pass the ButtonType whose setting
 * changed. The deprecated brush-mode and magic-type methods are still part of the interface, so
 * every implementer must still provide them.
 */
public interface ToolSettingViewListener {

	/**
	 * 点击左侧回调
	 * @param item
	 */
	void onLeftItemClick(ButtonAttr item);
	
	/**
	 * 点击右侧回调
	 * @param item
	 */
	void onRightItemClick(ButtonAttr item);
	
	/**
	 * 点击了关闭按钮
	 */
	void onCloseClick();
	
	/**
	 * 点击了返回按钮
	 */
	void onBackClick();
	
	/**
	 * 点击了结束放映按钮
	 */
	void onStopPlayClick();
	
	/**
	 * 按钮的勾选状态改变
	 *
	 * @param isChecked
	 */
	void onCheckCahnge(boolean isChecked);
	
	/**
	 * 按钮功能属性改变
	 * @param buttonType
	 * @param value
	 */
	void onButtonChange(ButtonType buttonType, int value);

	/**
	 * 某个记号笔设置属性的颜色改变回调
	 *
	 * @param colorType
	 * @param buttonType
	 */
	void onColorChange(ColorType colorType, ButtonType buttonType);

	/**
	 * 某个记号笔设置属性的大小改变回调
	 * @param sizeType
	 * @param buttonType
	 */
	void onSizeChange(SizeType sizeType, ButtonType buttonType);

	/**
	 * 某个记号笔设置属性的画笔模式改变回调
	 *
	 * @param brushModeType
	 * @param buttonType
	 */
	@Deprecated
	void onBrushModeChange(BrushModeType brushModeType, ButtonType buttonType);
	
	/**
	 * 自定义数据改变回调
	 * @param data
	 * @param buttonType
	 */
	void onCustomDataChange(Object data, ButtonType buttonType);

	/**
	 * 魔幻笔类型改变的回调
	 *
	 * @param magicType
	 * @param buttonType
	 */
	@Deprecated
	void onMagicTypeChange(MagicType magicType, ButtonType buttonType);

}
