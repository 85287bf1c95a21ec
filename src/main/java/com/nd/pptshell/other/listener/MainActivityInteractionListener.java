/*
 * Callbacks for title bar button clicks and menu scroll rate.
 */
package com.nd.pptshell.other.listener;

public interface MainActivityInteractionListener {
    void onTitleBarLeftClick();
    void onTitleBarRightClick();
    void onMenuScroll(float rate);
}
