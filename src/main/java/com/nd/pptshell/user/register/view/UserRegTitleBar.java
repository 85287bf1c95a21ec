/*
 * Title bar for the user registration screens, holding a status-bar spacer, a left image button, a
 * title and a center container. Construction inflates the layout, looks up the child views, then
 * either makes the status bar translucent or hides the spacer, depending on API level. Each layout
 * pass rechecks the host Activity's fullscreen state and toggles the spacer when it changes. The
 * view's Context must be an Activity, since several methods cast it.
 */
package com.nd.pptshell.user.register.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.titlebar.R;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;
import com.nd.sdp.imapp.fix.Hack;

public class UserRegTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Last fullscreen state recorded by isFullScreen; onLayout compares against it so it only acts
     * on a change.
     */
    private boolean mIsFullScreen;
    private View mStatusBarHolder;
    private ImageView mBtnLeft;
    private TextView titleTextView;
    private LinearLayout container;
    /**
     * Starts true and only showInlineStatusBar(false) clears it; nothing here sets it back, so
     * once the spacer is hidden, leaving fullscreen does not bring it back.
     */
    private boolean mShouldIncludeStatusBar = true;

    public UserRegTitleBar(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserRegTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the left button are forwarded, and they are dropped while no listener is
        // set.
        if (v == mBtnLeft) {
            if (onLeftClick != null) {
                onLeftClick.onClick(v);
            }
        }
    }

    private OnClickListener onLeftClick;

    @SuppressWarnings("unchecked")
    private <T> T getViewById(final int id) {
        return (T) findViewById(id);
    }

    /**
     * True when either the window's FLAG_FULLSCREEN or the decor view's SYSTEM_UI_FLAG_FULLSCREEN
     * is set; the result is also stored in mIsFullScreen.
     */
    private boolean isFullScreen() {
        Activity activity = (Activity) getContext();
        boolean isFullscreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if (!isFullscreen && (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            isFullscreen = false;
        } else {
            isFullscreen = true;
        }
        mIsFullScreen = isFullscreen;
        return isFullscreen;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean wasFullScreen = mIsFullScreen;
        boolean isFullScreen = isFullScreen();
        // Acting only on a change avoids resetting the spacer on every layout pass; entering
        // fullscreen hides it, and leaving fullscreen shows it only while mShouldIncludeStatusBar
        // allows.
        if (isFullScreen != wasFullScreen) {
            if (isFullScreen) {
                showInlineStatusBar(false);
            } else {
                showInlineStatusBar(mShouldIncludeStatusBar);
            }
        }
    }

    public int getTitleBarHeight() {
        int subHeight = 0;
        if (mStatusBarHolder.getVisibility() == View.GONE)
            subHeight = getContext().getResources().getDimensionPixelSize(R.dimen.titlebar_status_height);
        // The full height is 108 dp converted by DensityUtil.dip2px, minus the status dimension
        // when the spacer is gone; for example a 216 px bar with a 48 px status dimension gives
        // 168 px.
        return DensityUtil.dip2px(getContext(), 108) - subHeight;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(com.nd.pptshell.R.layout.pptshell_user_reg_title_bar, this);
        // The views must be looked up before the fullscreen check, because showInlineStatusBar
        // uses mStatusBarHolder.
        setupViews();
        Activity activity = (Activity) getContext();
        if (isFullScreen()) {
            showInlineStatusBar(false);
        }
        if (Build.VERSION.SDK_INT >= 23) {//android M: translucent status bar with light status bar flag
            StatusBarCompat.translucentStatusBar(activity, true);
            int lFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            activity.getWindow().getDecorView().setSystemUiVisibility(lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarCompat.translucentStatusBar(activity);
        } else {
            showInlineStatusBar(false);
        }
    }

    private void setupViews() {
        mStatusBarHolder = getViewById(com.nd.pptshell.R.id.status_bar);
        mBtnLeft = getViewById(com.nd.pptshell.R.id.titlebar_left_btn);
        mBtnLeft.setOnClickListener(this);
        container = getViewById(com.nd.pptshell.R.id.content_container);
        titleTextView = getViewById(com.nd.pptshell.R.id.titlebar_title);
    }

    public void addCenterView(View view, int width) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(view, lp);
    }

    public void setLeftClickListener(final OnClickListener listener) {
        onLeftClick = listener;
    }

    public void setLeftButtonDrawable(final int res) {
        mBtnLeft.setImageResource(res);
    }

    public void setTitle(final String title) {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
    }

    /**
     * Returns whether the spacer may still be shown; passing false hides it and stops onLayout
     * from re-showing it later.
     */
    public boolean showInlineStatusBar(boolean show) {
        if (!show) {
            mShouldIncludeStatusBar = false;
        }
        mStatusBarHolder.setVisibility(show ? VISIBLE : GONE);
        return mShouldIncludeStatusBar;
    }

    public interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
