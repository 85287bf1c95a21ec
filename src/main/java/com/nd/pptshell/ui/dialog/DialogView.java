/*
 * Root layout of the dialog. After inflation it finds its title, content, button, logo, divider
 * and cancel views by id. DialogBuilder fills them through the setters, and each setter shows or
 * hides its container. On the first child draw it turns one source drawable into rounded-corner
 * backgrounds sized to the measured views, and caches them. Setters must run on an inflated
 * instance, and setBottomStyle must be called before the first draw.
 */
package com.nd.pptshell.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.MakeShapeUtils;

public class DialogView extends RelativeLayout {

    private View mBackgroundView;
    private View mLogoContainer;
    private ImageView mLogoView;
    private View mCancelContainer;
    private TextView mCancelTextView;
    private ViewGroup mTitleContainer;
    private ViewGroup mContentContainer;
    private ViewGroup mButtonContainer;
    private View mDivider;
    private View mDividerLeft;
    private View mDividerRight;
    /**
     * Plain source image for both backgrounds, loaded in init.
     */
    private Drawable mBackgroundDrawable;
    private Drawable mCancelSectionBackground;
    /**
     * Built once on the first draw and never rebuilt, so later size changes keep the first shape.
     */
    private Drawable mBackgroundDrawablePrepared;

    /**
     * Read only while the cached background is built, so it has no effect after the first draw.
     */
    private boolean isBottomStyle;
    private int mLogoRes = 0;

    public DialogView(Context context) {
        this(context, null);
    }

    public DialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mBackgroundDrawable = getContext().getResources().getDrawable(R.drawable.bg_common_toolbar);
        setWillNotDraw(false);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Runs on the first child draw, after layout, so the measured sizes are known.
        if (mBackgroundDrawablePrepared == null) {
            int bgWidth = mBackgroundView.getMeasuredWidth();
            int bgHeight = mBackgroundView.getMeasuredHeight();
            int radius = getResources().getDimensionPixelSize(R.dimen.dialog_round_radius);

            // 如果是底部样式，不再需要底部的圆角
            int topHeight = isBottomStyle ? bgHeight / 2 : bgHeight;

            // In bottom style the rounded shape covers only the upper half; for example, a
            // 400-pixel view gives 200.
            mBackgroundDrawablePrepared = MakeShapeUtils.makeRoundCorner(getContext(), mBackgroundDrawable, radius, bgWidth, topHeight);

            if (isBottomStyle)
                mBackgroundDrawablePrepared = mergeDrawable(mBackgroundDrawablePrepared, mBackgroundDrawable, radius, bgWidth, bgHeight);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mBackgroundView.setBackground(mBackgroundDrawablePrepared);
            } else {
                mBackgroundView.setBackgroundDrawable(mBackgroundDrawablePrepared);
            }
        }
        // The cancel section always gets all four corners rounded, sized to its own measured
        // bounds.
        if (mCancelSectionBackground == null) {
            int bgWidth = mCancelContainer.getMeasuredWidth();
            int bgHeight = mCancelContainer.getMeasuredHeight();
            int radius = getResources().getDimensionPixelSize(R.dimen.dialog_round_radius);
            mCancelSectionBackground = MakeShapeUtils.makeRoundCorner(getContext(), mBackgroundDrawable, radius, bgWidth, bgHeight);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mCancelContainer.setBackground(mCancelSectionBackground);
            } else {
                mCancelContainer.setBackgroundDrawable(mCancelSectionBackground);
            }
        }
        // The backgrounds are in place before the first child is drawn.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every lookup needs the ids in the inflated layout. An instance created in code has null
        // fields, and the setters would throw.
        mBackgroundView = findViewById(R.id.dialog_bg);
        mLogoContainer = findViewById(R.id.logo_background);
        mLogoView = (ImageView) findViewById(R.id.logo);
        mDivider = findViewById(R.id.divider);
        mDividerLeft = findViewById(R.id.divider_left);
        mDividerRight = findViewById(R.id.divider_right);
        mTitleContainer = (ViewGroup) findViewById(R.id.title);
        mContentContainer = (ViewGroup) findViewById(R.id.content_container);
        mButtonContainer = (ViewGroup) findViewById(R.id.button_container);
        mCancelContainer = findViewById(R.id.cancelButtonContainer);
        mCancelTextView = (TextView) findViewById(R.id.cancel_button);
    }

    public View getCancelContainer() {
        return mCancelContainer;
    }

    public void setContentView(View contentView) {
        // Null hides the container. Otherwise the view is appended, so repeated calls stack views.
        if (contentView == null) {
            mContentContainer.setVisibility(GONE);
            return;
        }
        mContentContainer.setVisibility(VISIBLE);
        mContentContainer.addView(contentView);
    }

    public void showCancelSection(boolean show) {
        mCancelContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCancelButtonText(String text) {
        mCancelTextView.setText(text);
    }

    public void setTitleView(View titleView) {
        if (titleView != null) {
            mTitleContainer.setVisibility(VISIBLE);
            mTitleContainer.addView(titleView);
        } else {
            mTitleContainer.setVisibility(GONE);
        }
    }

    public void setButtons(ViewGroup view) {
        // With no buttons nothing changes, and the container and dividers keep the layout's
        // visibility.
        if (view.getChildCount() > 0) {
            mButtonContainer.setVisibility(VISIBLE);
            mButtonContainer.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mDivider.setVisibility(View.VISIBLE);
            mDividerLeft.setVisibility(View.VISIBLE);
            mDividerRight.setVisibility(View.VISIBLE);
        }
    }

    public void showLogo(int logoRes) {
        mLogoRes = logoRes;

        // Zero hides the logo area.
        if (mLogoRes != 0) {
            mLogoContainer.setVisibility(VISIBLE);
            mLogoView.setImageResource(mLogoRes);
        } else {
            mLogoContainer.setVisibility(GONE);
        }
    }

    public void setBottomStyle(boolean isBottomStyle) {
        this.isBottomStyle = isBottomStyle;
    }

    public void setContentViewPadding(int left, int top, int right, int bottom){
        mContentContainer.setPadding(left, top, right, bottom);
    }

    /**
     * Draws top at its intrinsic height from y 0, then draws bottom from height minus topHeight
     * minus offset down to height. For example, with height 400, offset 20 and a top 200 high, top
     * fills 0 to 200 and bottom fills 180 to 400, overlapping the last 20 pixels of top.
     */
    private Drawable mergeDrawable(Drawable top, Drawable bottom, int offset, int width, int height) {
        int topHeight = top.getIntrinsicHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        top.setBounds(0, 0, width, topHeight);
        top.draw(canvas);
        bottom.setBounds(0, height - topHeight - offset, width, height);
        bottom.draw(canvas);
        return new BitmapDrawable(getContext().getResources(), output);
    }
}
