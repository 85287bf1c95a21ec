/*
 * A FrameLayout that inflates view_air_mouse_bg into itself and sets it up as a tip panel: it sets
 * the long-press-and-rock tip text, hides the laser image and both page buttons, and shows the
 * title. Every constructor runs initView, which also creates two public Handlers, one on the
 * constructing thread's looper and one on the main looper, and converts an 82dp offset to pixels.
 */
package com.nd.pptshell.tools.laser;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;

public class ShortcutAirMouseView extends FrameLayout implements View.OnClickListener {


    public Handler handler;
    public Handler handlerForAnimation;
    private TextView tvTitle;
    private TextView tvTips;
    private LottieAnimationView lottieAnimationView;
    private RelativeLayout lottieLayoutView;

    private int deltaPos = 0;

    private Context context;

    public interface OnAirMouseViewListener {
        void onTouchView(boolean isInsideView);
    }

    public ShortcutAirMouseView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ShortcutAirMouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShortcutAirMouseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The no-argument Handler created first binds to the current thread's Looper and throws if
     * that thread has none, so the view must be built on a looper thread such as the UI thread.
     */
    public void initView() {
        // 重定向的Handler,UI线程
        handlerForAnimation = new Handler();

        handler = new Handler(context.getMainLooper());
        // 底部布局
        View v = View.inflate(context, R.layout.view_air_mouse_bg, this);
        tvTips = v.findViewById(R.id.tv_tips);
        tvTips.setText(R.string.shortcut_laser_longclik_and_rock_tips);
        // 图片
        ImageView imgTips = v.findViewById(R.id.img_laser);
        imgTips.setVisibility(View.GONE);
        lottieLayoutView = v.findViewById(R.id.animation_layout);
        lottieAnimationView = v.findViewById(R.id.lottie_anime);

        deltaPos = DensityUtil.dip2px(context, 82);

        //btn left
        ImageView btnLeft = v.findViewById(R.id.btn_left_page);
        btnLeft.setVisibility(GONE);
        //btn right
        ImageView btnRight = v.findViewById(R.id.btn_right_page);
        btnRight.setVisibility(GONE);
        //pull shortcut hint
        tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
    }


}
