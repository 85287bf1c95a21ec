/*
 * An upload indicator with two icons: one that repeatedly rises through the view while uploading,
 * and a static one shown when stopped. startUploadAnim sets a request flag and, if the view has no
 * size yet, waits for the callback from ViewUtil.getViewSize. stopUploadAnim clears the flag, so a
 * start still waiting on layout is dropped.
 */
package com.nd.pptshell.ocr.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.utils.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

public class UploadView extends RelativeLayout {
    private ImageView mIvIcon;
    private ImageView mIvIconReal;

    private ObjectAnimator mAnimator;
    /**
     * True between startUploadAnim and stopUploadAnim; checked when the deferred layout callback
     * fires.
     */
    private boolean mAnimRequested;

    public UploadView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ocr_view_upload, this, true);
        mIvIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        mIvIconReal = (ImageView) contentView.findViewById(R.id.iv_icon_real);
    }

    public void startUploadAnim() {
        mAnimRequested = true;
        // The animation range comes from getHeight, which is zero before layout.
        if (getWidth() == 0 || getHeight() == 0) {
            ViewUtil.getViewSize(this, new ViewUtil.OnLayoutCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onLayout(int width, int height) {
                    if (!mAnimRequested) {
                        return;
                    }
                    startUploadAnimInner();
                }
            });
        } else {
            startUploadAnimInner();
        }
    }

    private void startUploadAnimInner() {
        // Cancels a running animator before replacing it so two never move the same icon.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        mIvIconReal.setVisibility(GONE);
        mIvIcon.setVisibility(VISIBLE);

        // Runs from the view's bottom edge to one icon height above the top. In a 200px view with
        // a 40px icon it goes from 200 to -40 in one second, repeating until stopped.
        mAnimator = ObjectAnimator.ofFloat(mIvIcon, "translationY", getHeight(), -mIvIcon.getHeight());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(1000);
        mAnimator.start();
    }

    public void stopUploadAnim() {
        mAnimRequested = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Undoes what startUploadAnimInner set and shows the static icon; this also runs if no
        // animation was ever started.
        mIvIconReal.setVisibility(VISIBLE);
        mIvIcon.setVisibility(INVISIBLE);
    }
}
