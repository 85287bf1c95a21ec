/*
 * Gesture callbacks for scaling, moving, sliding and tabs on a zoomable view. In
 * PPTZoomLayoutHelper, xp and yp are the centre of the drawn content as fractions of the view's
 * width and height.
 */
package com.nd.pptshell.playview.listener;

import com.nd.pptshell.common.listener.OnTabListener;

public interface OnGestureEventListener extends SlidingGestureListener.OnSlidingListener {

    void onViewScale(float scale, float xp, float yp);

    void onViewMove(float xp, float yp);

    void onViewScaleEnd(float scale);


    // 事件适配器
    public static class ListenerAdapter implements OnGestureEventListener {
        @Override
        public void onViewScale(float scale, float xp, float yp) {
        }

        @Override
        public void onViewMove(float xp, float yp) {
        }

        @Override
        public void onViewScaleEnd(float scale) {
        }

        @Override
        public boolean onTab(OnTabListener.TabEventInfo tabEventInfo) {
            return false;
        }

        @Override
        public void onSlidingLeft() {
        }

        @Override
        public void onSlidingRight() {
        }
    }

}
