/*
 * Callbacks for when a Tab is selected, unselected, or selected again while already current.
 */
package com.nd.vrstore.common.opensource.tablayout.listener;

import com.nd.vrstore.common.opensource.tablayout.bean.Tab;

/**
 * 切换Tab标签监听器
 */
public interface OnTabSelectedListener {
    void onTabSelected(Tab tab);
    void onTabUnselected(Tab tab);
    void onTabReselected(Tab tab);
}
