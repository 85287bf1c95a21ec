/*
 * Overlay that draws a play button over each rectangle in a list given as fractions of the view's
 * size, and reports which button is tapped. setRatioRectList stores the fractional rects, which
 * are converted to pixel rects on a size change or lazily in onDraw. The converted list drives
 * both drawing and hit testing. Touches arrive through onTouch as TabEventInfo: the rect hit on
 * down is drawn with the pressed drawable, and if the up lands in the same rect its index goes to
 * OnRectClickListener. onTouch always returns false, so the event is never consumed.
 */
package com.nd.pptshell.mediacontrol.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.common.listener.OnTabListener;
import com.nd.pptshell.mediacontrol.R;
import com.nd.pptshell.playview.listener.OnTouchEventListener;

import java.util.ArrayList;
import java.util.List;

public class MediaControlOverlayView extends View implements OnTouchEventListener {

    /**
     * Pixels the background extends past each rect on every side. It is also the fallback icon
     * size when the drawable's clamped size is not positive.
     */
    private static final int BORDER_OFFSET = 3;
    private final int TOUCH_NONE = -1;

    private List<RectF> mRatioRectList;
    private List<RectF> mExactRectList;
    private Drawable mNormalDrawable;
    private Drawable mPressedDrawable;
    private Drawable mOverLayBg;
    private Rect mRect;

    /**
     * Index of the rect under the current press, or TOUCH_NONE; onDraw reads it to pick the
     * pressed icon.
     */
    private int mTouchIndex = TOUCH_NONE;
    private OnRectClickListener mOnRectClickListener;
    
    private Handler mHandler;

    public MediaControlOverlayView(Context context) {
        super(context);
        init();
    }

    public MediaControlOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaControlOverlayView(Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHandler = new Handler(Looper.getMainLooper());
        mRatioRectList = new ArrayList<>();
        mExactRectList = new ArrayList<>();
        mNormalDrawable = getResources().getDrawable(R.drawable.mc_bt_play_overlay_normal);
        mPressedDrawable = getResources().getDrawable(R.drawable.mc_bt_play_overlay_pressed);
        mOverLayBg = getResources().getDrawable(R.drawable.mc_overlay_bg);
        mRect = new Rect();
    }

    @Override
    public boolean onTouch(OnTabListener.TabEventInfo eventInfo) {
        return handleTouchEvent(eventInfo);
    }

    private boolean handleTouchEvent(OnTabListener.TabEventInfo eventInfo) {
        MotionEvent event = eventInfo.getMotionEvent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchIndex = getTouchRectIndex(eventInfo);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                int index = getTouchRectIndex(eventInfo);
                // A click needs down and up on the same rect. For example, down in rect 0 and up
                // in rect 1 gives index 1 against mTouchIndex 0, so no click is reported and the
                // press is cleared.
                if (mOnRectClickListener != null && index != TOUCH_NONE
                        && index == mTouchIndex) {
                    mOnRectClickListener.onRectClick(mTouchIndex);
                }
                mTouchIndex = TOUCH_NONE;
                postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the pressed highlight without reporting a click.
                mTouchIndex = TOUCH_NONE;
                postInvalidate();
            default:
                break;
        }
        return false;
    }

    private int getTouchRectIndex(OnTabListener.TabEventInfo eventInfo) {
        MotionEvent event = eventInfo.getMotionEvent();
        OnTabListener.CoordinateConverter converter = eventInfo.getCoordinateConverter();
        if (converter != null) {
            int size = mExactRectList.size();
            // Scans from the end, so where rects overlap, the one drawn last (on top) wins.
            for (int i = size - 1; i >= 0; i--) {
                // Each pixel rect is passed as a new RectF and mapped by the converter into the
                // event's coordinate space before it is tested against the raw event x and y.
                RectF rect = converter.covert(new RectF(mExactRectList.get(i)));
                if (rect.contains(event.getX(), event.getY())) {
                    return i;
                }
            }
        }
        // With no converter, or no rect containing the point, nothing counts as hit.
        return TOUCH_NONE;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DST_OUT);

        // Handles a list set after layout, since setRatioRectList empties the pixel list. While
        // the view has zero size the list stays empty, and conversion is tried again on each draw.
        if (mRatioRectList.size() > 0 && mExactRectList.size() == 0) {
            covertRatioToExactRect();
        }

        int size = mExactRectList.size();
        for (int i = 0; i < size; i++) {
            RectF exactRect = mExactRectList.get(i);

            //draw overlay bg
            int left = (int) (exactRect.left - BORDER_OFFSET);
            int top = (int) (exactRect.top - BORDER_OFFSET);
            int right = (int) (exactRect.right + BORDER_OFFSET);
            int bottom = (int) (exactRect.bottom + BORDER_OFFSET);
            mRect.set(left, top, right, bottom);

            mOverLayBg.setBounds(mRect);
            mOverLayBg.draw(canvas);

            //draw start icon
            Drawable drawable = mTouchIndex == i ? mPressedDrawable : mNormalDrawable;
            //The size of drawable should be <= exactRect.width() or height()
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            if (w > exactRect.width()) {
                w = (int) exactRect.width();
            }
            if (h > exactRect.height()) {
                h = (int) exactRect.height();
            }
            int startSize = Math.min(w, h);
            if (startSize <= 0) {
                startSize = BORDER_OFFSET;
            }
            left = (int) (exactRect.left + (exactRect.width() - startSize) / 2);
            top = (int) (exactRect.top + (exactRect.height() - startSize) / 2);
            right = left + startSize;
            bottom = top + startSize;

            mRect.set(left, top, right, bottom);
            drawable.setBounds(mRect);
            drawable.draw(canvas);
        }
    }

    /**
     * Both lists are cleared so that stale pixel rects are not drawn; a null list removes every
     * button. postInvalidate lets this be called off the UI thread.
     */
    public void setRatioRectList(List<RectF> list) {
        mRatioRectList.clear();
        mExactRectList.clear();
        if (list != null) {
            mRatioRectList.addAll(list);
        }
        postInvalidate();
    }

    private void covertRatioToExactRect() {
        mExactRectList.clear();
        if (getWidth() != 0 && getHeight() != 0) {
            int size = mRatioRectList.size();
            for (int i = 0; i < size; i++) {
                RectF rect = mRatioRectList.get(i);
                // Right and bottom are computed from left plus right and top plus bottom, so a
                // ratio rect's right and bottom hold width and height fractions, not edges. For
                // example, (0.1, 0.2, 0.5, 0.3) on a 1000x500 view gives pixels (100, 100, 600,
                // 250).
                RectF exactRect = new RectF(rect.left * getWidth(), rect.top * getHeight(),
                        (rect.right + rect.left) * getWidth(),
                        (rect.top + rect.bottom) * getHeight());
                mExactRectList.add(exactRect);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilds the pixel rects for the new size so that hit testing matches what is drawn.
        covertRatioToExactRect();
        postInvalidate();
    }

    public void setOnRectClickListener(OnRectClickListener listener) {
        this.mOnRectClickListener = listener;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Converts a dp value to px.
     */
    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 1.5 gives
        // 15.5, which becomes 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Receives the clicked rect's position in the list passed to setRatioRectList.
     */
    public interface OnRectClickListener {
        void onRectClick(int index);
    }

}
