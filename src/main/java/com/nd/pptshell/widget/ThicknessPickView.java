/*
 * Inflates a row of three circle views and keeps one of them selected, mapping them to radii 5, 10
 * and 20. A tap deselects the previous circle, selects the tapped one, stores its radius and
 * reports it to the listener. setSelectedPosition does the same by zero-based index but without
 * notifying. getPositionByWidthValue turns a radius back into that index, so a stored radius can
 * be restored by passing its index to setSelectedPosition.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class ThicknessPickView extends LinearLayout implements View.OnClickListener {

	private CircleView mCurCircleView;
	private int mRadius;
	private OnThicknessChangeListener mOnThicknessChangeListener;

	public ThicknessPickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ThicknessPickView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThicknessPickView(Context context) {
		this(context, null);
	}

	private void initUI() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		// Inflates into this layout itself; only the three circles get this class as their click
		// listener.
		mInflater.inflate(R.layout.thickness_pick_layout, this);

		findViewById(R.id.circle_1).setOnClickListener(this);
		findViewById(R.id.circle_2).setOnClickListener(this);
		findViewById(R.id.circle_3).setOnClickListener(this);
	}

	public int getRadius() {
		return mRadius;
	}


	@Override
	public void onClick(View v) {
		if (mCurCircleView != null) {
			mCurCircleView.setSelected(false);
		}
		// Assumes the clicked view is a CircleView; an id outside the three keeps the previous
		// radius but still notifies.
		mCurCircleView = (CircleView) v;
		mCurCircleView.setSelected(true);

		int id = v.getId();
		if(id == R.id.circle_1) {
			mRadius = 5;
		} else if(id == R.id.circle_2) {
			mRadius = 10;
		} else if(id == R.id.circle_3) {
			mRadius = 20;
		}

		if(mOnThicknessChangeListener != null) {
			mOnThicknessChangeListener.onThicknessChanged(mRadius);
		}
	}

	/*
		Get Position which is based on ZERO by widthValue.
	 */
	public int getPositionByWidthValue(int widthValue) {
		// Inverse of the radius table; any other value gives -1.
		if(widthValue == 5) {
			return 0;
		}
		else if(widthValue == 10) {
			return 1;
		}
		else if(widthValue == 20) {
			return 2;
		}
		else {
			return -1;
		}
	}

	public void setSelectedPosition(int position) {
		if (mCurCircleView != null) {
			mCurCircleView.setSelected(false);
		}
		// An unknown position keeps the previous circle and radius and simply reselects it; the
		// listener is never called here.
		switch (position) {
			case 0:
				mCurCircleView = (CircleView)findViewById(R.id.circle_1);
				mRadius = 5;
				break;

			case 1:
				mCurCircleView = (CircleView)findViewById(R.id.circle_2);
				mRadius = 10;
				break;

			case 2:
				mCurCircleView = (CircleView)findViewById(R.id.circle_3);
				mRadius = 20;
				break;

			default:
				break;
		}

		if (mCurCircleView != null) {
			mCurCircleView.setSelected(true);
		}
	}

	public void setOnThicknessChangeListener(OnThicknessChangeListener l){
		mOnThicknessChangeListener = l;
	}

	public interface OnThicknessChangeListener {
		public void onThicknessChanged(int width);
	}

}
