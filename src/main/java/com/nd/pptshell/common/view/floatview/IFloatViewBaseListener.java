package com.nd.pptshell.common.view.floatview;

import android.graphics.Rect;

/**
 * 悬浮球相关的事件。
 */
public interface IFloatViewBaseListener {
    /**
     * 长按按下事件
     */
    void onLongTouchDown();

    /**
     * 长按抬起事件
     */
    void onLongTouchUp();

    /**
     * 点击事件
     */
    void onViewClick();
    /**
     * 拖动放开事件
     *
     * @param floatRect View的坐标rect
     */
    void onDragRelease(Rect floatRect);

    /**
     * 触摸事件取消
     */
    void onTouchCancel();

}
