/*
 * Collects settings for a FloatView and builds it in one of two styles. build gives the normal
 * icon to Normal, Translucent and Unable and the press icon to Press, and copies the timing,
 * listener and long-touch settings. For VIEW_STYLE it also adds the view to the parent and
 * attaches the drag helper. WINDOW_STYLE needs only a context and leaves showing the window to
 * showWmView.
 */
package com.nd.pptshell.common.view.floatview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public class FloatViewBuilder {
    public enum FlowStyle {
        VIEW_STYLE,
        WINDOW_STYLE
    }

    private FlowStyle mStyle = FlowStyle.VIEW_STYLE;
    private ViewGroup mParent;
    private boolean mIsSupportLongClick;
    private IFloatViewBaseListener mListener;
    private ViewGroup.LayoutParams mLp;
    private Context mContext;
    private int mTranslucentSec;
    private int mNormalResource;
    private int mPressResource;
    private float mSensitivity;

    public FloatViewBuilder setStyle(@NonNull FlowStyle style) {
        mStyle = style;
        return this;
    }

    public FloatViewBuilder setParent(@NonNull ViewGroup parent) {
        mParent = parent;
        return this;
    }

    public FloatViewBuilder setContext(@NonNull Context context) {
        mContext = context;
        return this;
    }

    public FloatViewBuilder setNormalResource(int nr) {
        mNormalResource = nr;
        return this;
    }

    public FloatViewBuilder setTranslucentSec(int sec) {
        mTranslucentSec = sec;
        return this;
    }

    public FloatViewBuilder setIsSupportLongClick(boolean isSupport) {
        mIsSupportLongClick = isSupport;
        return this;
    }

    public FloatViewBuilder setPressResource(int pr) {
        mPressResource = pr;
        return this;
    }

    public FloatViewBuilder setListener(@NonNull IFloatViewBaseListener listener) {
        mListener = listener;
        return this;
    }

    public FloatViewBuilder setLayoutParam(@NonNull ViewGroup.LayoutParams lp) {
        mLp = lp;
        return this;
    }

    /**
     * ViewDragHelper 敏感度
     */
    public FloatViewBuilder setSensitivity(float sen) {
        mSensitivity = sen;
        return this;
    }

    public FloatView build() {
        Context context;
        // VIEW_STYLE takes its context from the parent, so setParent is required there;
        // WINDOW_STYLE uses the one from setContext.
        if (mStyle == FlowStyle.WINDOW_STYLE) {
            context = mContext;
        } else {
            context = mParent.getContext();
        }
        FloatView mFloatView = new FloatView(context);
        mFloatView.setImageResource(FloatView.ButtonState.Normal, mNormalResource);
        mFloatView.setImageResource(FloatView.ButtonState.Press, mPressResource);
        mFloatView.setImageResource(FloatView.ButtonState.Translucent, mNormalResource);
        mFloatView.setImageResource(FloatView.ButtonState.Unable, mNormalResource);
        // Left unset, the value is 0 seconds, so the icon turns translucent right after each
        // return to Normal.
        mFloatView.setTranslucentAfterStaticSec(mTranslucentSec);
        mFloatView.setListener(mListener);
        mFloatView.setSupportLongTouch(mIsSupportLongClick);
        switch (mStyle) {
            case VIEW_STYLE:
                // Without layout params, the view is sized to the normal icon's intrinsic width
                // and height.
                if (mLp == null) {
                    Drawable d = context.getResources().getDrawable(mNormalResource);
                    int width = d.getIntrinsicWidth();
                    int height = d.getIntrinsicHeight();
                    mLp = new ViewGroup.LayoutParams(width, height);
                }
                mParent.addView(mFloatView, mLp);
                // A sensitivity of 0 or below, including the unset default, becomes 1.
                if (mSensitivity <= 0f) {
                    mSensitivity = 1f;
                }
                mFloatView.initDragHelper(mParent, mSensitivity);
                break;
            case WINDOW_STYLE:
                break;
        }
        return mFloatView;
    }
}
