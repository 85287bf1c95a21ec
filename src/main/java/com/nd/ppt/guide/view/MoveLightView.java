/*
 * Plays a light-sweep animation on a single hidden child ImageView at a fixed interval. startAnim
 * posts task, which reposts itself every ANIM_LOOP_TIME while isAnimRunning is true and restarts
 * the animation each time. The animation listener shows the image when the animation starts and
 * hides it when it ends. stopAnim clears the flag, removes pending runs and cancels the animation,
 * and setAnimDrawableRes supplies the image.
 */
package com.nd.ppt.guide.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.ppt.guide.R;

public class MoveLightView extends FrameLayout {

    private Context context;
    private ImageView imageView;

    /**
     * 3850 ms between restarts.
     */
    private static final int ANIM_LOOP_TIME = 4000 - 150;
    private boolean isAnimRunning = true;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the view, and task runs there.
     */
    private final Handler animHandler = new Handler();

    public MoveLightView(Context context) {
        this(context, null);
    }

    public MoveLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        initMoveingLightAnim();
    }

    private void initViews() {
        imageView = new ImageView(context);
        ViewGroup.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        imageView.setVisibility(GONE);
        addView(imageView);
        // Alpha 0.7 applies to the whole layout, including the sweeping image.
        setAlpha(0.7f); //透明度0.7
    }

    private Animation moveingLightAnim;
    private int animDrawableRes;

    private void initMoveingLightAnim() {
        //loads the animation.
        moveingLightAnim = AnimationUtils.loadAnimation(context,
                R.anim.guide_anim_moveing_light);
        // fill the animation result
        moveingLightAnim.setFillEnabled(true);
        moveingLightAnim.setFillAfter(true);
        // With three repeats, each start plays the animation four times before onAnimationEnd
        // hides the image.
        moveingLightAnim.setRepeatCount(3);

        moveingLightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startMoveingLightAnim() {
        imageView.setVisibility(View.VISIBLE);
        imageView.startAnimation(moveingLightAnim);
    }

    //循环动画
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Reposting before starting keeps the interval steady; once isAnimRunning is false,
            // the current run still starts the animation but schedules no further run.
            if (isAnimRunning)
                animHandler.postDelayed(this, ANIM_LOOP_TIME);
            startMoveingLightAnim();
        }
    };

    public void startAnim() {
        isAnimRunning = true;
        // Each call posts another copy of task, and each copy reposts itself; stopAnim removes
        // them all.
        animHandler.post(task);
    }

    public void stopAnim() {
        isAnimRunning = false;
        animHandler.removeCallbacks(task);
        if (moveingLightAnim != null) {
            moveingLightAnim.cancel();
            imageView.clearAnimation();
        }
    }

    /**
     * 设置动画用图
     */
    public void setAnimDrawableRes(int animDrawableRes) {
        this.animDrawableRes = animDrawableRes;
        imageView.setImageResource(animDrawableRes);
    }
}
