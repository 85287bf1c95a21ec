/*
 * An ImageView that draws a background template chosen by the presenter's mode info. It stamps one
 * of eight preloaded drawables at fractional positions. The drawables are loaded once in the
 * constructor. updateScreen pulls the presenter's BkModeInfo and invalidates only when its flag or
 * count differs from the cached one. onDraw maps the flag through BkModeType to a drawable, and
 * doDrawBk places that drawable once per listed position. The presenter must be set before
 * getCurBkMode or updateScreen is called, and onDraw does nothing without it.
 */
package com.nd.pptshell.tools.brush.view.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.brush.model.BkModeInfo;
import com.nd.pptshell.tools.brush.model.BkModeType;
import com.nd.pptshell.tools.brush.presenter.IBlackboardContract;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

public class BlackboardModeView extends ImageView {
    private Drawable mTzgDrawable;
    private Drawable mPytzgDrawable;
    private Drawable mHxgDrawable;
    private Drawable mYwgDrawable;
    private Drawable mZgdtDrawable;
    private Drawable mSjdtDrawable;
    private Drawable mZqcDrawable;
    private Drawable mLqcDrawable;
    /**
     * mBkModeInfo is the mode used for drawing; onDraw reads only this cached object, never the
     * presenter's current value.
     */
    private BkModeInfo mBkModeInfo = new BkModeInfo();
    /**
     * The presenter is read in getCurBkMode and updateScreen, and its absence makes onDraw return
     * early.
     */
    IBlackboardContract.IPresenter mPresenter;

    public BlackboardModeView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlackboardModeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackboardModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Makes the framework call onDraw for this view.
        setWillNotDraw(false);
        initResource();
        // Flag -1 is a starting value that updateScreen compares against. The first presenter mode
        // whose flag or count differs from it is adopted and redrawn.
        mBkModeInfo.setFlag(-1);
    }

    /**
     * Loads every template drawable from resources. Calling this again after close restores them.
     */
    public void initResource() {
        mTzgDrawable = getResources().getDrawable(R.drawable.bk_bg_template_tzg);
        mPytzgDrawable = getResources().getDrawable(R.drawable.bk_bg_template_pytzg);
        mHxgDrawable = getResources().getDrawable(R.drawable.bk_bg_template_hxg);
        mYwgDrawable = getResources().getDrawable(R.drawable.bk_bg_template_ywg);
        mZgdtDrawable = getResources().getDrawable(R.drawable.bk_bg_template_zgdt);
        mSjdtDrawable = getResources().getDrawable(R.drawable.bk_bg_template_sjdt);
        mZqcDrawable = getResources().getDrawable(R.drawable.bk_bg_template_zqc);
        mLqcDrawable = getResources().getDrawable(R.drawable.bk_bg_template_lqc);
    }

    public void setPresenter(IBlackboardContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    public void clear() {
    }

    public BkModeInfo getCurBkMode() {
        // Reads straight from the presenter rather than the cached copy, so it can be ahead of
        // what is on screen.
        return mPresenter.getBkMode();
    }

    public void updateScreen() {
        BkModeInfo modeInfo = mPresenter.getBkMode();
        // Only flag and count are compared. A redraw is requested only when one of them changes,
        // and a null mode is ignored. The presenter's own object then becomes the cache.
        if (modeInfo != null && (mBkModeInfo.getFlag() != modeInfo.getFlag() || mBkModeInfo.getCount() != modeInfo.getCount())) {
            mBkModeInfo = modeInfo;
            invalidate();
        }
    }

    /**
     * Clears each drawable's callback and drops the reference. Afterwards the template cases pass
     * null to doDrawBk and draw nothing until initResource runs again.
     */
    public void close() {
        if (mTzgDrawable != null) {
            mTzgDrawable.setCallback(null);
            mTzgDrawable = null;
        }
        if (mPytzgDrawable != null) {
            mPytzgDrawable.setCallback(null);
            mPytzgDrawable = null;
        }
        if (mHxgDrawable != null) {
            mHxgDrawable.setCallback(null);
            mHxgDrawable = null;
        }
        if (mYwgDrawable != null) {
            mYwgDrawable.setCallback(null);
            mYwgDrawable = null;
        }
        if (mZgdtDrawable != null) {
            mZgdtDrawable.setCallback(null);
            mZgdtDrawable = null;
        }
        if (mSjdtDrawable != null) {
            mSjdtDrawable.setCallback(null);
            mSjdtDrawable = null;
        }
        if (mZqcDrawable != null) {
            mZqcDrawable.setCallback(null);
            mZqcDrawable = null;
        }
        if (mLqcDrawable != null) {
            mLqcDrawable.setCallback(null);
            mLqcDrawable = null;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (mPresenter == null) {
            return;
        }

        // A count of zero is accepted only with flag 0. For example, flag 3 with count 0 is logged
        // as an error and clears the background, while flag 0 with count 0 falls through to the
        // switch.
        if (mBkModeInfo.getCount() == 0 && mBkModeInfo.getFlag() != 0) {
            Log.e("BkModeView", "模式参数错误");
            this.setBackground(null);
            return;
        }

        // NONE and any type without a case both remove the background instead of drawing a
        // template.
        switch (BkModeType.parseInt(mBkModeInfo.getFlag())) {
            case NONE:
                this.setBackground(null);
                break;
            case BK_TYPE_TZG:
                doDrawBk(canvas, mTzgDrawable);
                break;
            case BK_TYPE_PYTZG:
                doDrawBk(canvas, mPytzgDrawable);
                break;
            case BK_TYPE_HXG:
                doDrawBk(canvas, mHxgDrawable);
                break;
            case BK_TYPE_YWG:
                doDrawBk(canvas, mYwgDrawable);
                break;
            case BK_TYPE_ZGDT:
                doDrawBk(canvas, mZgdtDrawable);
                break;
            case BK_TYPE_SJDT:
                doDrawBk(canvas, mSjdtDrawable);
                break;
            case BK_TYPE_ZQC:
                doDrawBk(canvas, mZqcDrawable);
                break;
            case BK_TYPE_LQC:
                doDrawBk(canvas, mLqcDrawable);
                break;
            default:
                this.setBackground(null);
                break;
        }
    }

    // 绘制背景
    private void doDrawBk(Canvas canvas, Drawable drawable) {
        // Each listed point gives the template's top-left corner as a fraction of the view size,
        // and the percentages give its size. For example, a 1000x500 view with point (0.25, 0.1),
        // widthPercent 0.5 and heightPercent 0.2 gets bounds (250, 50, 750, 150).
        if (drawable != null) {
            for (int nIndex = 0; nIndex < mBkModeInfo.getCount(); nIndex++) {

                // If the list holds fewer entries than count, get throws. The exception is
                // printed, and the loop moves on to the next index.
                try {
                    float left = getWidth() * mBkModeInfo.getList().get(nIndex).x;
                    float top = getHeight() * mBkModeInfo.getList().get(nIndex).y;
                    float right = left + getWidth() * mBkModeInfo.getWidthPercent();
                    float bottom = top + getHeight() * mBkModeInfo.getHeightPercent();
                    // The casts truncate toward zero, so 250.9 becomes 250.
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
