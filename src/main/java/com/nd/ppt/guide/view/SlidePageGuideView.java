/*
 * Full-screen guide overlay for sliding between pages: it inflates a layout holding a Lottie
 * animation and a tip text over a mask-coloured background. Start and end events of the animation
 * are forwarded to an optional SlideAnimatorListener. After a short delay, showAnimViewInLayout
 * centres the animation over another view and places the text just below it.
 */
package com.nd.ppt.guide.view;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.nd.ppt.guide.R;
import com.nd.ppt.guide.util.ScreenUtils;

/**
 * 描述：ppt 放映页滑动引导布局
 *
 */

public class SlidePageGuideView extends RelativeLayout {

    private Context mContext;

    public LottieAnimationView lavSlideAnimView;
    public TextView tvSlideTextView;

    /**
     * Read at each animation event, so it can be set or replaced at any time; while it is null,
     * events are dropped.
     */
    public SlideAnimatorListener slideAnimatorListener;

    public SlidePageGuideView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public SlidePageGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * All constructors end here, so the layout is inflated exactly once per instance.
     */
    public SlidePageGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_guide_slide_page, this, true);
        this.setBackgroundColor(ContextCompat.getColor(mContext, R.color.guide_viewfinder_mask));

        lavSlideAnimView = (LottieAnimationView) findViewById(R.id.lav_slide_anim_view);
        tvSlideTextView = (TextView) findViewById(R.id.tv_slide_text_view);
        //监听动画,把开始和结束事件转发给外部监听器
        lavSlideAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (slideAnimatorListener != null) {
                    slideAnimatorListener.onAnimationStart(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (slideAnimatorListener != null) {
                    slideAnimatorListener.onAnimationEnd(animator);
                }
            }

            // Cancel and repeat events are not forwarded.
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void setSlideAnimatorListener(SlideAnimatorListener slideAnimatorListener) {
        Log.i("SlidePageGuideView", "setSlideAnimatorListener");
        this.slideAnimatorListener = slideAnimatorListener;
    }

    public interface SlideAnimatorListener {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);
    }

    /**
     * 居中布局动画
     */
    public void showAnimViewInLayout(final View depandView) {

        // Sizes and location are read when the runnable runs, 100 ms after the call, not at call
        // time.
        lavSlideAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int dependViewWidth = depandView.getMeasuredWidth();
                int dependViewHeight = depandView.getMeasuredHeight();
                int[] location = new int[2];
                //获取在当前窗口内的绝对坐标
                depandView.getLocationInWindow(location); // 相对于当前 window 的位置.
                int dependViewX = location[0];
                int dependViewY = location[1];

                // Window coordinates of depandView are used directly as child positions, and
                // integer division centres the animation: a width of 1080 at x 0 with an animation
                // width of 400 gives x 340.
                lavSlideAnimView.setX((dependViewWidth - lavSlideAnimView.getMeasuredWidth()) / 2 + dependViewX);
                lavSlideAnimView.setY((dependViewHeight - lavSlideAnimView.getMeasuredHeight()) / 2 + dependViewY);

                tvSlideTextView.setX((dependViewWidth - tvSlideTextView.getMeasuredWidth()) / 2 + dependViewX);
                // The text's top is the animation's bottom edge plus 11 dp (the centred animation
                // top plus its height plus the gap), while its X is centred using the text's own
                // width.
                tvSlideTextView.setY((dependViewHeight - lavSlideAnimView.getMeasuredHeight()) / 2 + dependViewY
                        + lavSlideAnimView.getMeasuredHeight() + ScreenUtils.dip2px(mContext, 11.0f));

                tvSlideTextView.setText(R.string.guide_slide_page_tip);

            }
        }, 100);

    }
}
