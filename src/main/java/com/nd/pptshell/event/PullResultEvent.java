/*
 * Carries one boolean result for a pull-back request, set at construction.
 */
package com.nd.pptshell.event;

/**
 * 拉回PPT结果通知
 */

public class PullResultEvent {

    /**
     * 返回pickle文件是否存在
     */
    public boolean isExisted;
    public PullResultEvent(boolean isExisted) {
        this.isExisted = isExisted;
    }
}
