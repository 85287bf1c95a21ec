/*
 * A scan-line overlay: an image from a layout resource repeatedly slides from just above the view
 * down to its bottom while a scan runs. setSize fixes the view size and records the height that
 * startScan uses as the travel distance, so setSize belongs before startScan. stopScan cancels the
 * motion and hides the view again.
 */
package com.nd.pptshell.ocr.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.utils.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

public class ScanLineView extends RelativeLayout {
    private ImageView mIvScanLine;
    /**
     * Set only by setSize. startScan reads mHeight as the end of the slide, so before setSize the
     * line only travels up to 0.
     */
    private int mWidth;
    private int mHeight;

    private ObjectAnimator mAnimator;

    public ScanLineView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ScanLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ocr_view_scan_line, this, true);
        mIvScanLine = (ImageView) contentView.findViewById(R.id.iv_scan_line);

        // Stays hidden until startScan.
        setVisibility(GONE);
    }

    public void startScan() {
        // Cancels any earlier animator so two never drive the same image.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Without a drawable there is no height to start from, so nothing is shown.
        if (mIvScanLine != null && mIvScanLine.getDrawable() != null) {
            setVisibility(VISIBLE);
            // Starts one drawable-height above the top so the line enters from outside the view. A
            // 20px line in a 400px view moves from -20 to 400, each pass taking 2 seconds and
            // repeating until stopScan.
            mAnimator = ObjectAnimator.ofFloat(mIvScanLine, "translationY", -mIvScanLine.getDrawable().getIntrinsicHeight(), mHeight);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setDuration(2000);
            mAnimator.start();
        }
    }

    public void stopScan() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mIvScanLine != null) {
            setVisibility(GONE);
        }
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Needs existing LayoutParams, which a view has once it is added to a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        requestLayout();

        ViewUtil.getViewSize(this, new ViewUtil.OnLayoutCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLayout(int width, int height) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = mWidth;
                lp.height = mHeight;
                requestLayout();
            }
        });
    }
}
