/*
 * The same submit-button TextView as UserSubmitButton, but with no padding, the
 * btn_transferppt_delete background and a different dimmed text colour when disabled.
 */
package com.nd.pptshell.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class UserSubmitButton2 extends TextView {
	private Context mContext;

	public UserSubmitButton2(Context context) {
		super(context);
		this.mContext = context;

        initView();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public UserSubmitButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		initView();
	}
	
	public UserSubmitButton2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

		initView();
	}

    public void initView() {
        setTextSize(17);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
	    setShadowLayer(6, 0, 2, Color.parseColor("#5cb101"));
        setBackgroundResource(R.drawable.btn_transferppt_delete);
    }

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setTextColor(Color.WHITE);
			setShadowLayer(6, 0, 2, Color.parseColor("#5cb101"));
		} else {
			setTextColor(Color.parseColor("#e29378"));
			setShadowLayer(0, 0, 0, Color.TRANSPARENT);
		}
	}
}
