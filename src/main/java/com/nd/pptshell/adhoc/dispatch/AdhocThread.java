package com.nd.pptshell.adhoc.dispatch;

/**
 * Function:消息分发所在线程
 */
public enum AdhocThread {
    MAIN_THREAD, // 主线程
    CURRENT_THREAD, // 当前线程
    /**
     * Backed by one shared worker, so async handlers never overlap each other.
     */
    ASYN,//异步线程
}
