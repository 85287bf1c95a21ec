/*
 * One tool entry; visible defaults to true, and ToolGroupCollection.removeInvisibleTool drops
 * entries set to false.
 */
package com.nd.pptshell.view.dialog.dlgsubjecttoolview.model;

import com.nd.sdp.imapp.fix.Hack;

public class Tool {
    //工具id
    public int toolID;
    //工具名称
    public String toolName;
    public boolean visible = true;

    public Tool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
