/*
 * A FrameLayout that passes tab and touch events down through its nested child views, stopping at
 * the first one that consumes them. onTab and onTouch each start a recursive walk of the view tree
 * from this container. Leaf children that implement OnTabListener or OnTouchEventListener are
 * asked to handle the event. The gesture callbacks do nothing, except onViewScaleEnd, which logs
 * the final scale.
 */
package com.nd.pptshell.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.pptshell.common.listener.OnTabListener;
import com.nd.pptshell.playview.listener.OnGestureEventListener;
import com.nd.pptshell.playview.listener.OnTouchEventListener;

public class ZoomableToolContainer extends FrameLayout implements OnGestureEventListener, OnTouchEventListener {

    public ZoomableToolContainer(Context context) {
        this(context, null);
    }

    public ZoomableToolContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableToolContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTab(OnTabListener.TabEventInfo tabEventInfo) {
        // True only if some descendant listener consumed the tab; with no matching children the
        // result is false.
        return performTraversal(this, tabEventInfo);
    }

    @Override
    public void onViewScale(float scale, float xp, float yp) {

    }

    @Override
    public void onViewMove(float xp, float yp) {

    }

    @Override
    public void onViewScaleEnd(float scale) {
        // Only logs the end scale at info level; it does not affect layout.
        Log.i("haman",scale+"");
    }

    @Override
    public void onSlidingLeft() {

    }

    @Override
    public void onSlidingRight() {

    }

    @Override
    public boolean onTouch(OnTabListener.TabEventInfo eventInfo) {
        return performTouchEventTraversal(this,eventInfo);
    }

    /**
     * Walks children in index order, depth first. consume is overwritten for each child, but the
     * loop breaks as soon as it is true, so a true result always means something consumed the
     * event. For example, child 0 is a group whose one listener returns false and child 1 is a
     * listener returning true: the recursion gives false, child 1 gives true, and the loop stops.
     */
    private boolean performTraversal(ViewGroup viewGroup, OnTabListener.TabEventInfo tabEventInfo) {
        int childCount = viewGroup.getChildCount();
        boolean consume = false;
        for(int idx = 0; idx < childCount; ++idx) {
            View child = viewGroup.getChildAt(idx);
            // The ViewGroup check comes first, so a ViewGroup that also implements OnTabListener
            // is searched through but never called itself.
            if(child instanceof ViewGroup) {
                consume = performTraversal((ViewGroup)child, tabEventInfo);
                if(consume) break;
            } else if(child instanceof OnTabListener) {
                if (child instanceof OnTabListener) {
                    OnTabListener onTabListener = (OnTabListener) child;
                    consume = onTabListener.onTab(tabEventInfo);
                    if(consume) break;
                }
            }
        }
        return consume;
    }

    /**
     * Same order, recursion and stop-on-first-true rule as performTraversal, but for
     * OnTouchEventListener leaves.
     */
    private boolean performTouchEventTraversal(ViewGroup viewGroup, OnTabListener.TabEventInfo tabEventInfo) {
        int childCount = viewGroup.getChildCount();
        boolean consume = false;
        for(int idx = 0; idx < childCount; ++idx) {
            View child = viewGroup.getChildAt(idx);
            if(child instanceof ViewGroup) {
                consume = performTouchEventTraversal((ViewGroup)child, tabEventInfo);
                if(consume) break;
            } else if(child instanceof OnTouchEventListener) {
                if (child instanceof OnTouchEventListener) {
                    OnTouchEventListener onTabListener = (OnTouchEventListener) child;
                    consume = onTabListener.onTouch(tabEventInfo);
                    if(consume) break;
                }
            }
        }
        return consume;
    }
}
