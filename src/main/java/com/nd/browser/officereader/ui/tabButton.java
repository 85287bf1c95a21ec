/*
 * A Button used as a sheet tab: it shows the pressed background on touch down and, if the finger
 * lifts without moving past the touch slop, switches to the selected style and reports its text
 * and index to the listener. Once a move passes the slop it returns false so an enclosing scroll
 * view can take the gesture, and the background saved at touch down is restored on lift or cancel.
 * setIndex and setListener set what a tap reports.
 */
package com.nd.browser.officereader.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

import com.nd.browser.officereader.R;
import com.nd.sdp.imapp.fix.Hack;

public class tabButton extends Button {
	private float lastX;
	private float lastY;
	private ITabClickListener mListener;
	private Drawable mLastDrawble;
	private float mTouchslop;
	private int mIndex;
	private boolean mIsScroll;
	public tabButton(Context aContext) {
		super(aContext);
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void init(){
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_textsize));
		int padding=(int)getResources().getDimension(R.dimen.tabbutton_padding_horizental);
		setPadding(padding, 0, padding, 0);
		setSingleLine(true);
		setunselected();
		setGravity(Gravity.CENTER);
		setEllipsize(TextUtils.TruncateAt.END);
		// The static touch slop is a fixed pixel value, not scaled for screen density.
		mTouchslop=ViewConfiguration.getTouchSlop();
	}
	
	private boolean isMoveScroll(MotionEvent aEvent){
		// Straight-line distance from the touch-down point; a move of 3 px across and 4 px down
		// gives 5, which is then compared with the slop.
		return Math.sqrt((aEvent.getX()-lastX)*(aEvent.getX()-lastX)+(aEvent.getY()-lastY)*(aEvent.getY()-lastY))>mTouchslop;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		if (this.isEnabled()) {
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastX=event.getX();
				lastY=event.getY();
				mIsScroll=false;
				// Saved so a drag or cancel can put back the background the tab had before the
				// press.
				mLastDrawble=getBackground();
				this.setBackgroundResource(R.drawable.pressed_tab);
				return true;
			case MotionEvent.ACTION_MOVE:
				if(isMoveScroll(event)){
					mIsScroll=true;
					return false;
				}
				return true;
			case MotionEvent.ACTION_UP:
				if(mIsScroll){
					setBackground(mLastDrawble);
					return false;
				}
				// Only this button turns selected; other tabs keep their style here.
				setselected();
				onClick();					
				return true;
			case MotionEvent.ACTION_CANCEL:
				setBackground(mLastDrawble);
				return false;
			}
		}
		return false;
	}
	public void setselected(){
		setBackgroundResource(R.drawable.selected_tab);
		setTextColor(getResources().getColor(R.color.tab_textcolor_selected));
	}
	public void setunselected(){
		setBackgroundResource(R.drawable.normal_tab);
		setTextColor(getResources().getColor(R.color.tab_textcolor));
	}
	private void onClick(){
		if(mListener!=null){
			// The first argument is always an empty string; the tab's text and index identify it.
			mListener.onClick("", getText().toString(), mIndex);
		}
	}
	public void setIndex(int aIndex){
		mIndex=aIndex;
	}
	public void setListener(ITabClickListener aListener){
		mListener=aListener;
	}
}
