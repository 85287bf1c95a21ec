/*
 * One-time guide overlay. On construction it reads a shared-preference flag and, if the guide has
 * not been dismissed before, inflates its layout and waits for the first touch or three seconds,
 * whichever comes first. exitGuide cancels the timer, hides the view and sets the flag, so later
 * instances stay empty. Detaching also calls exitGuide, so a guide torn down early still counts as
 * seen.
 */
package com.nd.pptshell.mediacontrol.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.pptshell.mediacontrol.R;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

public class GuideView extends RelativeLayout {

    private Handler mGuideHandler;
    private SharedPreferencesUtil mPreferencesUtil;
    private final String KEY_MEDIA_CONTROL_GUIDE = "media_control_guide";

    public GuideView(Context context) {
        super(context);
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPreferencesUtil = new SharedPreferencesUtil(getContext());
        // A true value means exitGuide has already run once on this device's preferences.
        boolean hasGuide = mPreferencesUtil.getBoolean(KEY_MEDIA_CONTROL_GUIDE);
        if (!hasGuide) {
            mGuideHandler = new Handler(Looper.getMainLooper());

            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.mc_view_guide, this, true);

            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    exitGuide();
                    // Returning false leaves the touch unconsumed, so the view's own touch
                    // handling still runs after the guide closes.
                    return false;
                }
            });

            // Auto-dismiss after 3000 ms if the user never touches the guide.
            mGuideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitGuide();
                }
            }, 3000L);
        }
    }

    private void exitGuide() {
        // The handler exists only when the guide was shown, hence the null check; clearing it
        // cancels the pending timeout so that it cannot fire after a touch has already closed the
        // guide.
        if (mGuideHandler != null) {
            mGuideHandler.removeCallbacksAndMessages(null);
        }
        setVisibility(GONE);
        mPreferencesUtil.putBoolean(KEY_MEDIA_CONTROL_GUIDE, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        exitGuide();
    }

}
