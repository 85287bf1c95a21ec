/*
 * A white-text TextView used as a submit button, with 23dp horizontal padding and the btn_login
 * background. Its setEnabled override adds a shadow when enabled and dims the text with no shadow
 * when disabled.
 */
package com.nd.pptshell.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

public class UserSubmitButton extends TextView {
	private Context mContext;

	public UserSubmitButton(Context context) {
		super(context);
		this.mContext = context;

        initView();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public UserSubmitButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		initView();
	}
	
	public UserSubmitButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

		initView();
	}

    public void initView() {
	    // 23dp is converted to pixels for the current screen density through DensityUtil.
	    setPadding(DensityUtil.dip2px(mContext, 23), 0, DensityUtil.dip2px(mContext, 23), 0);
        setTextSize(17);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
	    setShadowLayer(6, 0, 2, Color.parseColor("#5cb101"));
        setBackgroundResource(R.drawable.btn_login);
    }

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setTextColor(Color.WHITE);
			setShadowLayer(6, 0, 2, Color.parseColor("#5cb101"));
		} else {
			setTextColor(Color.parseColor("#99be82"));
			setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		}
	}
}
