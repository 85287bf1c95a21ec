/*
 * A centred white-text TextView drawn on the bg_login_icon drawable. Its setBackgroundColor
 * override tints that drawable instead of replacing it, so the icon shape is kept.
 */
package com.nd.pptshell.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class UserLoginIconView extends TextView {
	private Context mContext;

	public UserLoginIconView(Context context) {
		super(context);
		this.mContext = context;
        initView();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public UserLoginIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
        initView();
	}
	
	public UserLoginIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

        initView();
	}

    public void initView() {
        setTextSize(18);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_login_icon);
    }
	
	/**
	 * The constructors do not call this, so callers must pass the attributes in themselves.
	 * Without LoginIcon_bgColor the tint is white.
	 */
	public void attributeHandle(AttributeSet attrs) {
		TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.LoginIcon);
		
		int bgColor = ta.getColor(R.styleable.LoginIcon_LoginIcon_bgColor, Color.WHITE);
		setBackgroundColor(bgColor);
		
		ta.recycle();
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// mutate() stops the tint from spreading to other views that share the same drawable
		// state. The cast requires the current background to be a GradientDrawable.
		GradientDrawable myGrad = (GradientDrawable)getBackground().mutate();
		myGrad.setColor(color);
	}
}
