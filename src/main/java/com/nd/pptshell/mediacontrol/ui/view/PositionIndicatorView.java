/*
 * Inflates a layout holding a direction icon and two text fields, then exposes setters that switch
 * the icon between forward and back and set the position and duration text. The strings are shown
 * exactly as given, so callers do all the formatting.
 */
package com.nd.pptshell.mediacontrol.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.mediacontrol.R;

public class PositionIndicatorView extends RelativeLayout {

    private ImageView mIvPosition;
    private TextView mTvPosition;
    private TextView mTvDuration;

    public PositionIndicatorView(Context context) {
        super(context);
        init();
    }

    public PositionIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must define iv_position, tv_position and tv_duration; the results are used
     * unchecked, so a missing id makes the later setters fail with a null reference.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.mc_view_position_indicator, this, true);

        mIvPosition = (ImageView) findViewById(R.id.iv_position);
        mTvPosition = (TextView) findViewById(R.id.tv_position);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
    }

    /**
     * The direction icon changes only through these two calls and is never reset here, so it keeps
     * whichever was shown last.
     */
    public void showForwardIcon() {
        mIvPosition.setImageResource(R.drawable.mc_ic_forward);
    }

    public void showBackIcon() {
        mIvPosition.setImageResource(R.drawable.mc_ic_back);
    }

    public void setPositionText(String text) {
        mTvPosition.setText(text);
    }

    public void setDurationText(String text) {
        mTvDuration.setText(text);
    }

}
