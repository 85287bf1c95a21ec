package com.nd.pptshell.toolbar.inter;

/**
 * Selection updates for tool items. ToolBarBoxView redraws only when a call actually changes an
 * item.
 */
public interface IToolItemUpdate {
    /**
     * 根据toolId更新状态
     *
     * @param toolId
     * @param isSelected
     */
    void updateSelected(int toolId, boolean isSelected);

    /**
     * 取消选择所有
     */
    void unSelectedAll();
}
