/*
 * Supplies the IToolAttrModel instances to register, returned as one list.
 */
package com.nd.pptshell.toolsetting.inter;

import java.util.List;

public interface ToolAttrListener {

	public List<IToolAttrModel> registerTools();
}
