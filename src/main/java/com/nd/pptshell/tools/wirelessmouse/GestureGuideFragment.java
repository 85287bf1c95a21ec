/*
 * Fragment that shows the wireless-mouse intro layout as an overlay. Tapping the confirm button
 * reports to the dismiss listener set by the host. A touch listener on the root view consumes
 * touches on the overlay.
 */
package com.nd.pptshell.tools.wirelessmouse;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.pptshell.R;

/**
 * 操作提示Fragment
 */

public class GestureGuideFragment extends Fragment {

    private Button btnGotIt;
    /**
     * The button click calls this directly, so setDismissListener must be called before the view
     * can be clicked.
     */
    private OnDismissListener mListener;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wireless_mouse_intro, container, false);

        // The layout must contain a Button with id btn_known, or the listener setup below has
        // nothing to attach to.
        btnGotIt = (Button) view.findViewById(R.id.btn_known);

        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.dismiss();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The listener is on the root, so the view passed here is the root itself. It
                // returns true whenever the root's id differs from the button's, and that swallows
                // taps on the empty overlay area.
                return view.getId() != R.id.btn_known;
            }
        });
        return view;
    }

    /**
     * 消息dismiss事件lister
     */
    public void setDismissListener(OnDismissListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
