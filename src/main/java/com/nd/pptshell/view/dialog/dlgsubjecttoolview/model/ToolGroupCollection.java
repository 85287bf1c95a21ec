/*
 * Holds the tool groups for the tool dialog and offers lookup by tool id, access to a leading menu
 * group and pruning of hidden tools. getTool scans groups and then items in list order and returns
 * the first match, or null. removeInvisibleTool changes group in place, removing hidden tools and
 * then any group they leave empty.
 */
package com.nd.pptshell.view.dialog.dlgsubjecttoolview.model;

import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class ToolGroupCollection
{
    public boolean isOldVersion = false;
    public boolean isUpdate = false;
    public ArrayList<ToolGroup> group = new ArrayList<>();
    public ArrayList<Tool> oldVersionToolsId = new ArrayList<>();

    public ToolGroupCollection()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public ArrayList<ToolGroup> getGroup()
    {
        return group;
    }

    public boolean isEmpty()
    {
        return group.isEmpty();
    }

    /**
     * @return 菜单项列表，没有则返回null
     */
    public ToolGroup getMenuList()
    {
        // The menu group only counts when it comes first; for example, a menu group at index 1
        // yields null.
        if(group == null || group.isEmpty() || group.get(0).groupID != MenuOrder.MENU_GROUP.getValue())
        {
            return null;
        }

        return group.get(0);
    }

    public Tool getTool(int id)
    {
        for (ToolGroup g : group)
        {
            for (Tool t : g.items)
            {
                if (id == t.toolID)
                {
                    return t;
                }
            }
        }

        return null;
    }

    public void removeInvisibleTool(){
        if (getGroup().size() != 0) {
            // Both loops run backwards so that removing an element does not shift the indices
            // still to be visited.
            for (int i = (getGroup().size() - 1); i >= 0; i--) {
                ToolGroup toolGroup = getGroup().get(i);
                // groups that were empty from the start are kept
                if (toolGroup.items.size() != 0) {
                    for (int j = (toolGroup.items.size() - 1); j >= 0; j--) {
                        Tool tool = toolGroup.items.get(j);
                        if (!tool.visible) {
                            toolGroup.items.remove(tool);
                        }
                    }
                    // A group emptied by this pruning is removed; for example, a group whose two
                    // tools are both hidden disappears.
                    if (toolGroup.items.size() == 0) {
                        getGroup().remove(toolGroup);
                    }
                }
            }
        }
    }
}
