package com.nd.pptshell.collection.util;

/**
 * 获取电池信息回调
 */
public interface IBatteryCallBack {
    /**
     * 获取电池当前电量
     * @param currentLevel
     */
    void onCurrentLevel(int currentLevel);
}
