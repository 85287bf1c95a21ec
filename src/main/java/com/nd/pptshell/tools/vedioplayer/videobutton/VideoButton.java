/*
 * Image button marking one video on the slide thumbnail. setupView picks the start or stop
 * drawable from the shared isPlaying flag and sizes the button to 80x80 px. It centres the button
 * on the video rectangle, whose coordinates are fractions multiplied by the thumbnail size, and
 * installs a click listener. Clicks and onTab hits both end in the presenter's
 * toggleControlVideoPlay, so setPresenter must run first. play and pause only swap the drawable.
 */
package com.nd.pptshell.tools.vedioplayer.videobutton;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.nd.pptshell.R;
import com.nd.pptshell.common.listener.OnTabListener;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

public class VideoButton extends ImageButton implements IVideoBtnContract.View, OnTabListener {
    private Context mContext;
    private IVideoBtnContract.Presenter mPresenter;

    public VideoButton(Context context) {
        super(context);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setupView(VideoBtnModel model, int parentHeight) {
        if (!model.coordinateInfo.isPlaying) {
            this.setBackgroundResource(R.drawable.control_play_start);
        } else {
            this.setBackgroundResource(R.drawable.control_play_stop);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(80, 80);
        if (model.isPortrait) {
            // Centre minus half the button: x=0.25, w=0.5, parentWidth=400 gives
            // (0.25+0.25)*400-40 = 160.
            params.leftMargin = (int) ((model.coordinateInfo.x + model.coordinateInfo.w / 2.0F) * model.parentWidth - 80 / 2);
            // The container height adds half the spare vertical space (integer division): y=0.1,
            // h=0.2, thumbnail 300, container 500 gives 60+100 = 160, minus 40 = 120.
            params.topMargin = (int) ((model.coordinateInfo.y + model.coordinateInfo.h / 2.0F) * model.parentHeight + (parentHeight - model.parentHeight) / 2) - 80 / 2;
        } else {
            params.leftMargin = (int) ((model.coordinateInfo.x + model.coordinateInfo.w / 2.0F) * model.parentWidth - 80 / 2);
            params.topMargin = (int) ((model.coordinateInfo.y + model.coordinateInfo.h / 2.0F) * model.parentHeight - 80 / 2);
        }
        this.setLayoutParams(params);
        this.setPadding(5, 5, 5, 5);
        // The view id is the button's list position.
        this.setId(model.index);
        this.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // While magnify status is on, clicks leave the video state unchanged.
                if (ConstantUtils.PPT_MAGNIFY_STATUS) {
                    return;
                }
                mPresenter.toggleControlVideoPlay();
            }
        });
    }

    @Override
    public void setPresenter(IVideoBtnContract.Presenter presenter) {
        if (presenter == null) {
            throw new NullPointerException();
        }
        this.mPresenter = presenter;
    }

    @Override
    public IVideoBtnContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public synchronized void play() {
        this.setBackgroundResource(R.drawable.control_play_stop);
    }

    @Override
    public synchronized void pause() {
        this.setBackgroundResource(R.drawable.control_play_start);
    }

    /**
     * Bounds come from the on-screen top-left plus the view's current width and height.
     */
    public static RectF getViewScreenLocation(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        return new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    @Override
    public boolean onTab(TabEventInfo tabEventInfo) {
        MotionEvent ev = tabEventInfo.getMotionEvent();

        OnTabListener.CoordinateConverter converter = tabEventInfo.getCoordinateConverter();
        // Without a converter the tab point can't be compared with the button, so the tab is
        // reported as not handled.
        if (converter == null) {
            return false;
        }
        // The converter gives this button's rectangle in the same coordinates as the event's x and
        // y, so contains can test the hit.
        RectF rectF = converter.covertViewRect(this);

        if (rectF.contains(ev.getX(), ev.getY())) {
            // 在按钮中
            mPresenter.toggleControlVideoPlay();
            // true tells the caller this button consumed the tab.
            return true;
        }

        return false;
    }
}
