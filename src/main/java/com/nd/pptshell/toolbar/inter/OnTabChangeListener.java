package com.nd.pptshell.toolbar.inter;

import com.nd.pptshell.toolbar.common.ToolKeyEnum;

/**
 * Receives the ToolKeyEnum key of the tab that became current.
 */
public interface OnTabChangeListener {
    /**
     * Tab改变监听
     *
     * @param keyEnum TAB key
     */
    void onTabChange(ToolKeyEnum keyEnum);
}
