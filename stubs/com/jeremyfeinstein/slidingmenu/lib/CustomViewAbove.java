// Stand-in for the SlidingMenu library fork (com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove): the content layer that slides
// aside to show the menu; reports its open fraction and a touch on the content while the menu is open.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {
    public interface OnScrollListener {
        void onScroll(float offset);
    }

    public interface OnTouchContentListener {
        void OnTouchContent();
    }

    private View mContent;
    private float mPercentOpen;
    private OnScrollListener mScrollListener;
    private OnTouchContentListener mTouchContentListener;
    SlidingMenu.CanvasTransformer mTransformer;
    SlidingMenu mMenu;

    public CustomViewAbove(Context context) {
        super(context);
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return mContent;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setOnTouchContentListener(OnTouchContentListener l) {
        mTouchContentListener = l;
    }

    /** Moves the content aside by the given fraction (0 closed, 1 open) of the menu width. */
    void setPercentOpen(float percent, int menuWidth) {
        mPercentOpen = percent;
        scrollTo(-Math.round(menuWidth * percent), 0);
        if (mScrollListener != null) {
            mScrollListener.onScroll(percent);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mTransformer != null) {
            canvas.save();
            mTransformer.transformCanvas(canvas, mPercentOpen);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu is open a touch on the content closes it instead of reaching the content.
        if (mPercentOpen > 0 && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mTouchContentListener != null) {
                mTouchContentListener.OnTouchContent();
            } else if (mMenu != null) {
                mMenu.showContent();
            }
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
