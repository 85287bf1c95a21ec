/*
 * Page-switch callbacks that receive the PlayView concerned. Adapter supplies empty bodies, so a
 * caller can override just one direction.
 */
package com.nd.pptshell.playview.listener;

import com.nd.pptshell.playview.PlayView;

/**
 * 播放页面事件监听器
 */
public interface OnPlayViewEventListener {
    void onSwitchToPreviousPage(PlayView playView);
    void onSwitchToNextPage(PlayView playView);


    // 事件适配器
    class Adapter implements OnPlayViewEventListener {
        @Override
        public void onSwitchToPreviousPage(PlayView playView) {
        }

        @Override
        public void onSwitchToNextPage(PlayView playView) {
        }
    }
}
