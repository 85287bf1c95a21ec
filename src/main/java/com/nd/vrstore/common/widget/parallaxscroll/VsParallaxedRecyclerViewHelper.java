/*
 * Replaces the base transform with one driven by how much of the top child is still showing.
 * culculateHeightRatio gives that visible fraction, and each property interpolates from its target
 * value at ratio 0 to its rest value at ratio 1. When adapter position 0 is first visible, it is
 * treated as a header and is moved, faded and lightly scaled. Otherwise the top item is shrunk,
 * faded and tilted about X.
 */
package com.nd.vrstore.common.widget.parallaxscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 支持视差效果的VsRecycyViewHelper
 */
public class VsParallaxedRecyclerViewHelper extends ParallaxedRecyclerViewHelper {
    /**
     * Each TARGET value is what its property approaches as the visible fraction nears 0.
     */
    public static final float TARGET_SCALE = 0.75f;
    public static final float TARGET_SCALE_HEADER = 0.92f;
    public static final float TARGET_ROTATION_X = 2f;
    public static final float TARGET_ALPHA = 0.5F;

    protected VsParallaxedRecyclerViewHelper(Context context, AttributeSet attrs, RecyclerView recyclerView) {
        super(context, attrs, recyclerView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        super.setOnScrollListener(l);
    }

    /**
     * Ignores alphaFactor, unlike the base version. For a view of height 400 scrolled 100 past the
     * top, the ratio is 0.75: header scale 0.98, item scale 0.9375, alpha 0.875, and tilt 0.5
     * degrees, applied as -0.5.
     */
    @Override
    protected void setAnimations(View view) {
        int topOffset = -view.getTop();
        int height = view.getMeasuredHeight();

        if (getLayoutManager().findFirstVisibleItemPosition() == 0) { //第一个item为头部，改变y轴位移、透明度和缩放
            float translationY = calculateTranslationY(topOffset);
            view.setTranslationY(translationY);

            float alpha = calculateAlpha(topOffset, height);
            view.setAlpha(alpha);

            float scaleHeader = cuculateHeaderViewScale(topOffset, height);
            view.setScaleX(scaleHeader);
            view.setScaleY(scaleHeader);
        } else {
            //设置缩放比例
            float scale = calculateScale(topOffset, height);
            view.setScaleX(scale);
            view.setScaleY(scale);

            //设置透明度
            float alpha = calculateAlpha(topOffset, height);
            view.setAlpha(alpha);

            //设置X轴旋转
            float rotationX = calculateRotationX(topOffset, height);
            view.setRotationX(-rotationX);
        }

    }

    @Override
    protected void clearAnimations(View view) {
        view.setTranslationY(0);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
        view.setRotationX(0f);
    }

    private float calculateTranslationY(int topOffset) {
        return topOffset / parallaxFactor;
    }

    private float cuculateHeaderViewScale(int topOffset, int height) {
        float scalePercent = culculateHeightRatio(topOffset, height);
        return TARGET_SCALE_HEADER + (1 - TARGET_SCALE_HEADER) * scalePercent;
    }

    private float calculateScale(int topOffset, int height) {
        float scalePercent = culculateHeightRatio(topOffset, height);
        return TARGET_SCALE + (1 - TARGET_SCALE) * scalePercent;
    }

    private float calculateAlpha(int topOffset, int height) {
        float scalePercent = culculateHeightRatio(topOffset, height);
        float targetAlpha = TARGET_ALPHA;
        return targetAlpha + (1 - targetAlpha) * scalePercent;
    }

    private float calculateRotationX(int topOffset, int height) {
        float scalePercent = culculateHeightRatio(topOffset, height);
        return TARGET_ROTATION_X * (1 - scalePercent);
    }

    /**
     * When topOffset equals the height, the visible part is 0 and is replaced by the full height,
     * giving ratio 1 and a fully restored view. Smaller offsets give (height − offset) / height.
     */
    private float culculateHeightRatio(int topOffset, int height) {
        int showHeight = height - topOffset == 0 ? height : height - topOffset;
        return showHeight / (float) height;
    }
}
