package com.nd.pptshell.tools.shortcutlaser;

import android.view.MotionEvent;

/**
 * 触摸回调接口
 */
public interface ITouchCallBack {

    /**
     * 获取touch事件
     */
    void onTouchEvent(MotionEvent event);

    /**
     * 长按监听
     */
    void onLongClickListener(float x, float y);

    /**
     * 长按抬起回调
     */
    void onLongClickUpListener(float x, float y);

    /**
     * 开始激光
     */
    void onStartLaser(float sx, float sy, long duration);

    /**
     * 抬起回调
     *
     * @param hide 抬着后是否隐藏
     */
    void actionUpOrCancel(boolean hide, float x, float y);
}
