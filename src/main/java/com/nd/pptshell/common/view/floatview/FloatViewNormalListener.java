/*
 * Implements every IFloatViewBaseListener callback as an empty method, so subclasses override only
 * the events they need.
 */
package com.nd.pptshell.common.view.floatview;

import android.graphics.Rect;

public class FloatViewNormalListener implements IFloatViewBaseListener {
    @Override
    public void onViewClick() {

    }

    @Override
    public void onLongTouchDown() {

    }

    @Override
    public void onLongTouchUp() {

    }

    @Override
    public void onTouchCancel() {

    }

    @Override
    public void onDragRelease(Rect rect) {

    }

}
