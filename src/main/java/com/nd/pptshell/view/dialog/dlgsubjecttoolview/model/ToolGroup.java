/*
 * A numbered, named group of tools; items starts as an empty list, so callers can add to it
 * directly.
 */
package com.nd.pptshell.view.dialog.dlgsubjecttoolview.model;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class ToolGroup {
    //组ID
    public int groupID;
    //组名
    public String groupName;
    //组工具列表
    public ArrayList<Tool> items = new ArrayList<>();

    public ToolGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
