/*
 * An image button that switches between two password-visibility icons on each click. It starts in
 * the hidden state. Each click swaps the drawable and the flag, then tells an optional listener
 * which state it has just entered.
 */
package com.nd.pptshell.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class PasswdTwoStateButton extends ImageView implements View.OnClickListener {
    /**
     * Starts false to match the icon that initView() sets, and the flag and the icon must stay in
     * step.
     */
    private boolean isVisible = false;
    private OnClickStateListener stateListener;


    public PasswdTwoStateButton(Context context) {
        super(context);
        // Every constructor runs initView(), so the hidden icon, the click handling and the scale
        // type are set however the view is created.
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public PasswdTwoStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PasswdTwoStateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void setStateListener(OnClickStateListener stateListener) {
        this.stateListener = stateListener;
    }

    private void initView() {
        setImageResource(R.drawable.img_login_invisible);
        // The view registers itself as its own click listener. Calling setOnClickListener from
        // outside would replace it and stop the toggling.
        setOnClickListener(this);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override
    public void onClick(View v) {

        if (isVisible) {
            setImageResource(R.drawable.img_login_invisible);
            isVisible = false;
            // The listener is optional and is called only after the icon and the flag have
            // changed.
            if (stateListener != null)
                stateListener.onClickToInvisible();
        }
        else {
            setImageResource(R.drawable.img_login_visible);
            isVisible = true;
            if (stateListener != null)
                stateListener.onClickToVisible();
        }

    }

    public interface OnClickStateListener {
        void onClickToVisible();
        void onClickToInvisible();
    }
}
