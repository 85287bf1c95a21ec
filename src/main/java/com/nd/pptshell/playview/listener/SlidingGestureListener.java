/*
 * Turns GestureDetector callbacks for one view into left or right slide notifications and tab
 * notifications. A fling counts as a slide only when horizontal travel exceeds 100 and horizontal
 * speed exceeds 30. A confirmed single tap becomes a TabEventInfo with the touched view and a null
 * converter.
 */
package com.nd.pptshell.playview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.common.listener.OnTabListener;
import com.nd.pptshell.playview.zoomlayout.ZoomLayout;

/**
 * 左右滑动手势监听
 */
public class SlidingGestureListener extends GestureDetector.SimpleOnGestureListener{

    private OnSlidingListener onSlidingListener;
    private View touchedView;

    public SlidingGestureListener(View view){
        touchedView = view;
        // A no-op adapter is the default, so callbacks have a target before setOnSlidingListener
        // is called.
        onSlidingListener = new OnGestureEventListener.ListenerAdapter();
    }

    /**
     * Combines the slide callbacks with OnTabListener so one object receives both.
     */
    public interface OnSlidingListener extends ZoomLayout.OnSlidingListener, OnTabListener{}

    public void setOnSlidingListener(OnSlidingListener onSlidingListener) {
        this.onSlidingListener = onSlidingListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isSliding = false;
        // dX is start x minus end x, so a leftward swipe is positive. For example, moving from 400
        // to 250 gives dX 150, above 100; with speed above 30 it reports onSlidingLeft and returns
        // true.
        float dX = e1.getX() - e2.getX();
        if (Math.abs(dX) > 100 && Math.abs(velocityX) > 30) {
            if (dX > 0) {
                onSlidingListener.onSlidingLeft();
            } else {
                onSlidingListener.onSlidingRight();
            }
            isSliding = true;
        }
        return isSliding;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        onSlidingListener.onTab(new OnTabListener.TabEventInfo(touchedView, e, null));
        return true;
    }
}
