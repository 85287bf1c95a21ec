/*
 * Callback contract for learning when a guide view was removed.
 */
package com.nd.ppt.guide.interfaces;

public interface GuideViewListener {

    /**
     * 当引导界面移除后调用
     */
    void onRemove();
}
