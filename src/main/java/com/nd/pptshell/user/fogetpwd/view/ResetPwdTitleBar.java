/*
 * A title bar for the password-reset screens. It inflates its layout, paints a shaped background
 * drawable built once from three resources, and switches among three styles through
 * setCurrentStyle. At construction it makes the host Activity's status bar translucent and, on API
 * 23 and up, requests dark status bar icons; below KitKat it hides the inline status-bar
 * placeholder instead. isFullScreen, onLayout and showInlineStatusBar share mIsFullScreen and
 * mShouldIncludeStatusBar so the placeholder is hidden whenever the window is fullscreen. Clicks
 * on the left button go to a listener supplied by the caller.
 */
package com.nd.pptshell.user.fogetpwd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.bean.MakeShape;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;
import com.nd.screen.utils.ScreenUtil;

/**
 * @Description : 重置密码通过手机、邮箱
 * @Title : ResetPwdTitleBar.java
 * @Package : com.nd.pptshell.user.fogetpwd.view
 */
public class ResetPwdTitleBar extends FrameLayout implements View.OnClickListener {

    // 当前布局的样式
    private TitleBarStyle currentStyle = TitleBarStyle.RESET_PHONE;
    private TextView titleTextView;
    private ImageView mBtnLeft;
    /**
     * Set by setLeftClickListener; while it stays null, left-button clicks are ignored.
     */
    private View.OnClickListener onLeftClick;
    /**
     * Starts true and is only ever cleared, by showInlineStatusBar(false); nothing sets it back to
     * true.
     */
    private boolean mShouldIncludeStatusBar = true;
    /**
     * Last fullscreen state, written as a side effect of every isFullScreen call.
     */
    private boolean mIsFullScreen;
    private View mStatusBarHolder;

    private View shapeBg;
    private ImageView shapeIcon;
    private View shapeBtLayout;
    private RelativeLayout contentLayout;
    private TextView tvContent;
    private TextView tvContentDesc;
    /**
     * Built on the first drawShapeBg call and reused on every later one.
     */
    private Drawable shapeDrawable;

    public ResetPwdTitleBar(Context context) {
        super(context);
        initView();
    }

    public ResetPwdTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 判断是否为全屏
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // wasFullScreen must be read before isFullScreen(), which overwrites mIsFullScreen.
        // Example: leaving fullscreen after the placeholder was hidden passes
        // mShouldIncludeStatusBar, now false, so the placeholder stays gone.
        boolean wasFullScreen = mIsFullScreen;
        boolean isFullScreen = isFullScreen();
        if (isFullScreen != wasFullScreen) {
            if (isFullScreen) {
                showInlineStatusBar(false);
            } else {
                showInlineStatusBar(mShouldIncludeStatusBar);
            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // 这个title的样式有多种
        LayoutInflater.from(getContext()).inflate(R.layout.pptshell_reset_pwd_title_bar, this);
        // These ids must exist in the inflated layout; otherwise findViewById yields null and the
        // later calls on these fields fail.
        mStatusBarHolder = getViewById(R.id.status_bar);
        mBtnLeft = getViewById(R.id.titlebar_left_btn);
        mBtnLeft.setOnClickListener(this);

        titleTextView = getViewById(R.id.titlebar_title);
        shapeBg = getViewById(R.id.shape_bg);
        shapeIcon = getViewById(R.id.shape_icon);
        shapeBtLayout = getViewById(R.id.shape_bottom_layout);
        contentLayout = getViewById(R.id.content_layout);
        tvContent = getViewById(R.id.content_title);
        tvContentDesc = getViewById(R.id.content_desc);


        // Runs before the view is measured, so drawShapeBg uses the screen width and a 40dp
        // height.
        drawShapeBg();

        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        Activity activity = (Activity) getContext();

        if (isFullScreen()) {
            showInlineStatusBar(false);
        }

        // On API 23 and up the light-status-bar flag is OR-ed into the existing system UI flags so
        // the others are kept, asking for dark icons on the translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(activity, true);
            int lFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            activity.getWindow().getDecorView().setSystemUiVisibility(lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompat.translucentStatusBar(activity);
        } else {
            // Below KitKat the placeholder is hidden, which also clears mShouldIncludeStatusBar
            // for good.
            showInlineStatusBar(false);
        }
    }

    /**
     * 根据当前样式，具体设置子类ui展示
     */
    private void resetStyle() {
        // Both reset styles show the icon and content with a 75dp bottom area, and the input-phone
        // style hides both and shrinks the area to 40dp. The constructor does not call this, so
        // the layout's own defaults show until setCurrentStyle is called.
        switch (currentStyle) {
            case RESET_PHONE:
                shapeIcon.setVisibility(VISIBLE);
                shapeIcon.setImageResource(R.drawable.pptshell_reset_pwd_phone_icon);
                contentLayout.setVisibility(VISIBLE);
                setBottomLayoutHeight(75);
                break;
            case RESET_EMAIL:
                setBottomLayoutHeight(75);
                shapeIcon.setVisibility(VISIBLE);
                shapeIcon.setImageResource(R.drawable.pptshell_reset_pwd_email_icon);
                contentLayout.setVisibility(VISIBLE);
                break;
            case RESET_INPUT_PHONE:
                setBottomLayoutHeight(40);
                contentLayout.setVisibility(GONE);
                shapeIcon.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置下面半圆区域高度
     * @param dipHeight
     */
    private void setBottomLayoutHeight(int dipHeight) {
        // The height is written into the existing layout params without a setLayoutParams call, so
        // it takes effect at the next layout pass.
        ViewGroup.LayoutParams lp = shapeBtLayout.getLayoutParams();
        lp.height = DensityUtil.dip2px(getContext(), dipHeight);
    }

    /**
     * 通过id 获得view
     * @param id
     * @param <T>
     */
    private <T> T getViewById(int id) {
        // The cast is unchecked; a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        T view = (T) findViewById(id);
        return view;
    }

    private boolean isFullScreen() {
        Activity activity = (Activity) getContext();
        // The screen counts as fullscreen if either the window flag or the decor view's system UI
        // flag is set.
        boolean isFullscreen = (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if (isFullscreen || (activity.getWindow().getDecorView().getSystemUiVisibility() & View
                .SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            isFullscreen = true;
        } else {
            isFullscreen = false;
        }
        mIsFullScreen = isFullscreen;
        return isFullscreen;
    }

    /**
     * 按钮的点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the left button is wired to this listener, and its clicks are dropped while no
        // outside listener is set.
        if (v == mBtnLeft && onLeftClick != null) {
            onLeftClick.onClick(v);
        }
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        onLeftClick = listener;
    }

    public void setLeftButtonDrawable(int res) {
        mBtnLeft.setImageResource(res);
    }

    public void setTitle(String title) {
        // Visibility is forced on so that a title set here shows even if the layout starts it
        // hidden.
        titleTextView.setVisibility(VISIBLE);
        titleTextView.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setContentDesc(String contentDesc) {
        tvContentDesc.setText(contentDesc);
    }

    /**
     * 设置当前布局的样式
     * @param style
     */
    public void setCurrentStyle(TitleBarStyle style) {
        currentStyle = style;
        resetStyle();
    }

    /**
     * Hiding clears mShouldIncludeStatusBar and showing does not restore it. The return value is
     * that flag, so showInlineStatusBar(true) after any hide shows the placeholder but returns
     * false.
     */
    public boolean showInlineStatusBar(boolean show) {
        if (!show) {
            mShouldIncludeStatusBar = false;
        }
        mStatusBarHolder.setVisibility(show ? VISIBLE : GONE);
        return mShouldIncludeStatusBar;
    }

    /**
     * 画背景形状的图片
     */
    private void drawShapeBg() {
        if (shapeDrawable == null) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            int width = shapeBg.getMeasuredWidth();
            int height = shapeBg.getMeasuredHeight();
            // A zero or negative measured size means the view has not been laid out yet, so the
            // screen width and 40dp are used instead.
            if (width <= 0) {
                width = ScreenUtil.getCurrentScreenWidth(getContext());
            }
            if (height <= 0) {
                height = DensityUtil.dip2px(getContext(), 40.0F);
            }
            MakeShape shape = new MakeShape(getContext());
            // The view, image and background sizes are all set to the same width by height.
            shape.setViewSize(new Size(width, height));
            //图片宽高
            shape.setImgSize(new Size(width, height));
            //背景宽高
            shape.setBackgroundSize(new Size(width, height));
            shape.setBgDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
            shape.setBorderDrawable(getResources().getDrawable(R.drawable.pptshell_register_title_radian));
            shape.setMaskDrawable(getResources().getDrawable(R.drawable.pptshell_register_title_cover));
            shapeDrawable = MakeShapeUtils.makeShape(shape);
        }

        // The background is assigned on every call, including calls that reuse the cached
        // drawable.
        shapeBg.setBackground(shapeDrawable);
    }

    /**
     * Selects which reset screen the bar is dressed for; resetStyle decides what each value shows.
     */
    public enum TitleBarStyle {
        RESET_PHONE,    // 重置密码 填写验证码布局
        RESET_EMAIL,    // 重置密码 邮箱验证布局
        RESET_INPUT_PHONE   // 重置密码 输入手机号布局
    }
}
