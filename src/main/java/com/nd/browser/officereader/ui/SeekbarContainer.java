/*
 * Lays out a row with an icon at each side and a SeekBar between them, and forwards the listener
 * and progress to the bar. onMeasure gives the bar the width left after reserving the edge gap,
 * icon gap and left icon width on both sides, and onLayout places it from the same resource
 * values.
 */
package com.nd.browser.officereader.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.browser.officereader.R;
import com.nd.sdp.imapp.fix.Hack;

public class SeekbarContainer extends ViewGroup {

	public SeekbarContainer(Context context) {
		super(context);
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private ImageView mLeftIcon;
	private ImageView mRightIcon;
	private SeekBar mSeekBar;

	private void init() {
		mLeftIcon = new ImageView(getContext());
		mRightIcon = new ImageView(getContext());
		mLeftIcon.setImageResource(R.drawable.light_left);
		mRightIcon.setImageResource(R.drawable.light_right);

		mSeekBar = new SeekBar(getContext());
		// Sets 20 dp of side padding; SeekBar.specifyPadding then replaces the zero top and bottom
		// with its own default.
		mSeekBar.setPadding((int) (20 * getResources().getDisplayMetrics().density), 0,
				(int) (20 * getResources().getDisplayMetrics().density), 0);
		addView(mLeftIcon);
		addView(mRightIcon);
		addView(mSeekBar);

		this.setFocusable(true);
	}

	public void setOnSeekbarChangeListener(SeekBar.ISeekBarChangeListener aListener) {
		mSeekBar.setOnSeekBarChangeListener(aListener);
	}

	public void setProgress(float aProgress) {
		mSeekBar.setProgress(aProgress);
	}

	// 获得进度条的左边的位置
	public int getSeekBarLeftPoint() {
		// Uses the left icon's width, while onLayout derives the bar's left edge from the right
		// icon, so the two agree when both icons are equally wide.
		return getResources().getDimensionPixelOffset(R.dimen.seekbar_icon_padding_edge)
				+ getResources().getDimensionPixelOffset(R.dimen.seekbar_padding_icon) + mLeftIcon.getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base call records the container's own size, read below through getMeasuredWidth.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 最后得到的宽度与高度
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		mLeftIcon.measure(measureWidth, measureHeight);
		mRightIcon.measure(measureWidth, measureHeight);

		int seekbarHeight = getResources().getDimensionPixelOffset(R.dimen.seekbar_height);
		int seekbarWidth = getMeasuredWidth()
				- (getResources().getDimensionPixelOffset(R.dimen.seekbar_icon_padding_edge)
						+ getResources().getDimensionPixelOffset(R.dimen.seekbar_padding_icon) + mLeftIcon
						.getMeasuredWidth()) * 2;
		// The bar gets EXACTLY specs, so its own measuring takes these sizes and may scale its
		// thumb to fit.
		mSeekBar.measure(MeasureSpec.makeMeasureSpec(seekbarWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(seekbarHeight, MeasureSpec.EXACTLY));

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 左边图标的布局
		int left = getResources().getDimensionPixelOffset(R.dimen.seekbar_icon_padding_edge);
		int right = left + mLeftIcon.getMeasuredWidth();
		int top = (b - t - mLeftIcon.getMeasuredHeight()) / 2;
		int bottom = (b - t + mLeftIcon.getMeasuredHeight()) / 2;
		mLeftIcon.layout(left, top, right, bottom);

		// 右边的小太阳的布局
		right = r - l - getResources().getDimensionPixelOffset(R.dimen.seekbar_icon_padding_edge);
		left = right - mRightIcon.getMeasuredWidth();
		mRightIcon.layout(left, top, right, bottom);

		// 中间进度条的布局
		top = (b - t - mSeekBar.getMeasuredHeight()) / 2;
		bottom = (b - t + mSeekBar.getMeasuredHeight()) / 2;
		right = left - getResources().getDimensionPixelOffset(R.dimen.seekbar_padding_icon);
		// Mirrors the bar's right edge: width 720, edge 16, gap 8 and icons of 48 put the right
		// icon at 656, the bar's right at 648 and its left at 720 - 648 = 72.
		left = r - l - right;
		mSeekBar.layout(left, top, right, bottom);
	}

}
