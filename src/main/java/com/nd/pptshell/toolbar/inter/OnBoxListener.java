package com.nd.pptshell.toolbar.inter;

/**
 * ToolBarBoxView calls this only after user clicks, never from showOrHideBox or initData.
 */
public interface OnBoxListener {
    /**
     * 展开收起状态
     *
     * @param isShow 是否展开
     */
    void onBoxShow(boolean isShow);
}
