/*
 * Inflates a layout with a volume icon and a seek bar, and mirrors one volume value onto both.
 */
package com.nd.pptshell.mediacontrol.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.nd.pptshell.mediacontrol.R;

public class VolumeIndicatorView extends RelativeLayout {

    private ImageView mIvVolume;
    private SeekBar mSbVolume;

    public VolumeIndicatorView(Context context) {
        super(context);
        init();
    }

    public VolumeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.mc_view_volume_indicator, this, true);

        mIvVolume = (ImageView) findViewById(R.id.iv_volume);
        mSbVolume = (SeekBar) findViewById(R.id.sb_volume);
    }

    /**
     * Zero shows the mute icon and any other value, including a negative one, shows the volume
     * icon. The value goes to the seek bar unchanged, and SeekBar.setProgress clamps it to the
     * bar's range, whose maximum is not set here.
     */
    public void setVolume(int volume) {
        mIvVolume.setImageResource(volume == 0 ?
                R.drawable.mc_ic_mute2 : R.drawable.mc_ic_volume2);
        mSbVolume.setProgress(volume);
    }

}
