/*
 * Hook handed the ToolAttr configuration before the tool is initialized.
 */
package com.nd.pptshell.toolsetting.inter;

import com.nd.pptshell.toolsetting.bean.ToolAttr;

public interface ToolInitDataListener {
	
	/**
	 * 工具初始化之前的回掉函数
	 * @param toolAttr 工具配置参数
	 */
	void beforeInit(ToolAttr toolAttr);

}
