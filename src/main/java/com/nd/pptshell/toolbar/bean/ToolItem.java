/*
 * Holds the data for one toolbar entry: its ids, display names, drawable resource ids and its
 * header, enabled and selected flags. It is a plain holder whose getters and setters do no checks.
 * ToolbarXmlParser fills instances from XML attributes, and ToolbarManager sorts them by the
 * enable and header flags.
 */
package com.nd.pptshell.toolbar.bean;

import com.nd.sdp.imapp.fix.Hack;

public class ToolItem {
    /**
     * Defaults to 0, and the parser also writes 0 when the id attribute is missing or not a
     * number. ToolbarManager gives its own disabled-section title the id -100.
     */
    private int toolId = 0;

    /**
     * The parser reads this from the groupId attribute with the same 0 fallback as toolId.
     */
    private int groupId = 0;

    /**
     * Comes from getName, so it holds either the resolved string resource, the raw attribute text
     * or the literal key "toolName".
     */
    private String toolName;

    /**
     * A drawable resource id. The parser stores -1 when the attribute is absent and 0 when no
     * drawable of that name resolves.
     */
    private int icon;

    /**
     * Filled like toolName, falling back to the literal key "selectedName".
     */
    private String selectedName;

    /**
     * Resolved like icon, with the same -1 and 0 meanings.
     */
    private int selectedIcon;

    /**
     * 是否是一个分类标题
     */
    private boolean isHeader;

    /**
     * 是否是启用状态
     */
    private boolean isEnable;

    /**
     * 是否是被选中状态
     */
    private boolean isSelected;

    /**
     * 禁用时显示的图片
     */
    private int disableIcon;

    public ToolItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getToolId() {
        return toolId;
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDisableIcon() {
        return disableIcon;
    }

    public void setDisableIcon(int disableIcon) {
        this.disableIcon = disableIcon;
    }
}
