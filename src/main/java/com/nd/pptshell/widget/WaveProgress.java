/*
 * Shows progress as a filling wave with a percentage label. setProgress divides by the current max
 * and passes that fraction to the WaveView and the label, and setMax reapplies the stored
 * progress. onResume starts the wave animation, and onPause cancels it, as do hiding the view and
 * detaching it.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

public class WaveProgress extends RelativeLayout {

    private long mMax = 1;  // Avoids division by zero.
    private long mProgress;

    private WaveView mVWave;
    private TextView mTvProgress;

    public WaveProgress(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_wave_progress, this, true);
        mVWave = (WaveView)view.findViewById(R.id.v_wave);
        mTvProgress = (TextView)view.findViewById(R.id.tv_progress);
        mVWave.setBorder(DeviceUtil.dp2px(getContext(), 2.0f), 0xFF5EC64B);
    }

    /**
     * Zero is rejected because it would be the divisor; other values, negative ones included, are
     * accepted.
     */
    public void setMax(long max) {
        if (max == 0) {
            throw new IllegalArgumentException("max must not be zero.");
        }
        mMax = max;
        setProgress(mProgress);    // Used to apply max.
    }

    public void setProgress(long progress) {
        mProgress = progress;
        // Not clamped: 3 of 8 gives 0.375 and the label 37% after truncation, and progress above
        // max shows more than 100%.
        float percentage = 1.0f * progress / mMax;
        mVWave.setProgress(percentage);
        mTvProgress.setText((int)(percentage * 100) + "%");
    }

    public void onResume(){
        mVWave.start();
    }

    public void onPause() {
        mVWave.cancel();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Making the view visible again does not restart the wave; that is left to onResume.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVWave.cancel();
    }

}
