package com.nd.pptshell.toolbar.inter;

import android.view.View;

import com.nd.pptshell.toolbar.bean.ToolItem;

/**
 * CommonToolsView never calls this for empty slots, so data is non-null from there.
 */
public interface OnToolbarItemListener {
    /**
     * Item点击回调
     *
     * @param v    click view
     * @param data item data
     */
    void onItemClick(View v, ToolItem data);
}
