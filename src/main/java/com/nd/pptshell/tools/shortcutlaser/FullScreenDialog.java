/*
 * Immersive full-screen dialog that hosts a touch surface, a circular reveal layer and a Lottie
 * animation that follows touch points. The constructor only keeps the activity. onCreate inflates
 * the layout and finds every view, so getLayout and the setters and animation methods need the
 * dialog created first. A 500 ms ValueAnimator from 0 to 1 sets the Lottie view's progress, and
 * playAnimation restarts that run. The key listener consumes the back key, so it never dismisses
 * the dialog.
 */
package com.nd.pptshell.tools.shortcutlaser;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.tools.laser.ShortcutAirMouseView;
import com.nd.pptshell.ui.dialog.CustomDialog;
import com.nd.pptshell.widget.CircularRevealLayout;

/**
 * 功能简述：全屏指鼠标界面
 */
public class FullScreenDialog extends CustomDialog
{
    /**
     * Its progress is set frame by frame from animator.
     */
    private LottieAnimationView lottieAnimationView;

    /**
     * Container around the Lottie view; it is shown, hidden and moved as a whole so the animation
     * tracks a touch point.
     */
    private RelativeLayout lottieLayoutView;

    private ShortcutAirMouseView.OnAirMouseViewListener airMouseViewListener;

    private Activity activity = null;

    private TextView tvTips;

    private TextView tvTitle;

    private CircularRevealLayout circularRevealLayout;

    private FrameLayout frameLayout;

    /**
     * Root returned by getLayout; null until onCreate has run.
     */
    private FrameLayout llLayout;

    /**
     * Pixel offset subtracted from touch coordinates when placing the Lottie container; 0 until
     * createDialog sets it from 82 dp.
     */
    private int deltaPos = 0;

    private ValueAnimator animator;

    public FullScreenDialog(Activity context)
    {
        super(context, R.style.FullScreenDialog);
        this.activity = context;
        setHasNavigationBar(context);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every view lookup happens here, so methods that touch views must wait until the dialog
        // has been created, for example by show().
        createDialog(activity);
    }

    public FrameLayout getLayout()
    {
        return llLayout;
    }

    private void createDialog(final Activity activity)
    {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_full_screen, null);

        llLayout = (FrameLayout) v.findViewById(R.id.ll_layout);
        circularRevealLayout = (CircularRevealLayout) v.findViewById(R.id.cl_anima);
        tvTips = (TextView) v.findViewById(R.id.tv_tips);
        frameLayout = (FrameLayout) v.findViewById(R.id.fl_touch_mode_frame);

        lottieLayoutView = (RelativeLayout) v.findViewById(R.id.animation_layout);
        lottieAnimationView = (LottieAnimationView) v.findViewById(R.id.lottie_anime);

        // Animates 0 to 1, the range Lottie progress uses, so one run plays the animation through
        // once; it also starts right away at creation.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                lottieAnimationView.setProgress((Float) animation.getAnimatedValue());

            }
        });
        animator.start();

        deltaPos = DensityUtil.dip2px(activity, 82);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        setOnKeyListener(new OnKeyListener()
        {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Returns true for both the down and up events of the back key, consuming them;
                // every other key falls through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(v);
        Window window = getWindow();
        if (window != null)
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            {
                // Sticky immersive mode hides the status and navigation bars and lays content out
                // behind them; the bars only reappear briefly after a swipe.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // API 28 introduced cutout modes; short edges lets the window draw into the display
            // cutout area.
            if (android.os.Build.VERSION.SDK_INT >= 28)
            {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
            // Forces the window to fill the screen instead of the theme's default dialog size.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void setTip(String tip)
    {
        tvTips.setText(tip);
    }

    public void setTvTitle(String tvTitle)
    {
        this.tvTitle.setText(tvTitle);
    }

    public void startAnima(int sx, int sy)
    {
        lottieLayoutView.setVisibility(View.VISIBLE);
        // The reveal grows outward from (sx, sy), and the Lottie container is made visible with
        // it.
        circularRevealLayout.revealLayout(sx, sy);

    }

    public void endAnima(int sx, int sy)
    {
        lottieLayoutView.setVisibility(View.GONE);
        circularRevealLayout.hideLayout(sx, sy);
        // Also hides the touch-mode frame that setTouchModFram made visible.
        frameLayout.setVisibility(View.GONE);

    }

    public void setTouchModFram(int frameH, int frameTop)
    {
        // Example: frameH 300 and frameTop 120 give a 300 px tall frame starting 120 px below the
        // parent's top, then shown.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        lp.height = frameH;
        lp.topMargin = frameTop;
        frameLayout.setLayoutParams(lp);
        frameLayout.setVisibility(View.VISIBLE);

    }

    public void setLottieLayoutViewPosition(float x, float y)
    {
        // Shifts the container up and left by deltaPos; with deltaPos 246 px, a point at (500,
        // 400) puts its top-left at (254, 154).
        lottieLayoutView.setX(x - deltaPos);
        lottieLayoutView.setY(y - deltaPos);
    }

    public void setLottieLayoutViewStartPosition(float x, float y)
    {
        // Same placement as setLottieLayoutViewPosition, but it also shows the container and
        // restarts the progress run.
        lottieLayoutView.setVisibility(View.VISIBLE);
        lottieLayoutView.setX(x - deltaPos);
        lottieLayoutView.setY(y - deltaPos);
        playAnimation();
    }

    public void playAnimation()
    {
        // Starts the 0-to-1 progress run built in createDialog again.
        animator.start();

    }

    public void pauseAnimation()
    {
        lottieLayoutView.setVisibility(View.GONE);
        // Hides the container and pauses the Lottie view's own playback.
        lottieAnimationView.pauseAnimation();
    }
}
