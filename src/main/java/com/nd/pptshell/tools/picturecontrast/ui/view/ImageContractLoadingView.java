/*
 * ImageView that shows a loading icon spinning at constant speed and starts the spin as soon as it
 * is built. Showing the view restarts the rotation; hiding it or detaching it from the window
 * clears the animation.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 作品实拍Loading旋转视图
 */
public class ImageContractLoadingView extends ImageView {
    private Animation rotatenimation;
    private Context context;

    public ImageContractLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public ImageContractLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        this.setImageResource(R.drawable.ic_image_collect_upload_loading);
        rotatenimation = AnimationUtils.loadAnimation(context, R.anim.image_uploading_anim);
        // A linear interpolator replaces whatever the animation resource sets, so each turn runs
        // at an even speed.
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        rotatenimation.setInterpolator(lin);
        startAnimation(rotatenimation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the spin, and any later VISIBLE starts it again from the
        // beginning.
        if(visibility == VISIBLE){
            startAnimation(rotatenimation);
        }else{
            clearAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }
}
