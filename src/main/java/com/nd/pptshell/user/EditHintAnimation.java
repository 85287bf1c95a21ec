/*
 * Collects color, scale and vertical-move animations for a hint TextView and plays them together.
 * Each anim* call only builds an animator and appends it to animationList. Nothing runs until
 * start() puts every collected animator into one AnimatorSet, all beginning at the same moment.
 */
package com.nd.pptshell.user;

import android.graphics.Color;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class EditHintAnimation {
    TextView hintView;
    AnimatorSet set = new AnimatorSet();
    /**
     * This list is never cleared, so the animators from every anim* call made on this instance end
     * up in the group.
     */
    List<Animator> animationList = new ArrayList<>();

    public EditHintAnimation(TextView hint) {
        this.hintView = hint;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void animHintColor(String from, String to) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(Color.parseColor(from),
                Color.parseColor(to));
        // ArgbEvaluator blends each color channel separately, where plain int interpolation would
        // pass through unrelated colors. Halfway from black to white, each channel is about 127.
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                hintView.setTextColor((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(300);
        animationList.add(valueAnimator);
    }

    public void animHintSize(float from, float to) {
        // A pivot at the top-left corner keeps the hint's left and top edges fixed while it
        // scales, for example from 1.0 to 0.8.
        hintView.setPivotX(0);
        hintView.setPivotY(0);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(hintView, "scaleX", from, to);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(hintView, "scaleY", from, to);
        animatorX.setInterpolator(new LinearInterpolator());
        animatorY.setInterpolator(new LinearInterpolator());
        animationList.add(animatorX);
        animationList.add(animatorY);

    }

    public void animHintLocationY(float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(hintView, "translationY", from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animationList.add(animator);
    }

    public void start() {
        // At least one anim* call must come first, because get(0) on an empty list throws
        // IndexOutOfBoundsException. with() makes each further animator start together with the
        // first one.
        AnimatorSet.Builder builder = set.play(animationList.get(0));
        for (int i = 1; i < animationList.size(); i++) {
            builder.with(animationList.get(i));
        }
        // The set's duration applies to all of its children, including the scale animators, which
        // set no duration of their own.
        set.setDuration(300);
        set.start();
    }
}
