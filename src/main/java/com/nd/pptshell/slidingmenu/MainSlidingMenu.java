/*
 * Extends the sliding menu so that the above content shrinks toward a set scale as the menu opens,
 * and near full open shifts left to leave a dp-sized strip showing. init runs in every
 * constructor. It installs a canvas transformer that recomputes scale and translation from the
 * open fraction. It also adds listeners that let a touch on the content close the menu only while
 * the menu is open.
 */
package com.nd.pptshell.slidingmenu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainSlidingMenu extends SlidingMenu {

	private static final String Tag = "MainSlidingMenu";

	/**
	 * Content scale at and beyond the point where the strip reaches its minimum width; 1.0 means
	 * no shrinking.
	 */
	private float aboveContentScale = 1.0f;
	/**
	 * Strip width in dp, converted to pixels by dp2px on every transform.
	 */
	private int aboveOffsetWithBehindShow = 100;

	public MainSlidingMenu(Context context) {
		super(context);
		init();
	}

	public MainSlidingMenu(Activity activity, int slideStyle) {
		super(activity, slideStyle);
		init();
	}

	public MainSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MainSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 关闭菜单，如果菜单已关闭返回false
	 */
	public boolean closeMenu() {
		// True only when the menu was open and showContent was called.
		boolean result = false;
		if (isMenuShowing()) {
			showContent();
			result = true;
		}
		return result;
	}

	/**
	 * 设置菜单完全打开时above的缩放比例
	 * 
	 * @param scale
	 */
	public void setAboveContentScale(float scale) {
		aboveContentScale = scale;
	}

	/**
	 * above和behind一起呈现时above距离左边的距离
	 * 
	 * @param offset
	 */
	public void setAboveOffsetWithBehindShow(int offset) {
		aboveOffsetWithBehindShow = offset;
	}

	public float getAboveContentScale() {
		return aboveContentScale;
	}

	public int getAboveOffsetWithBehindShow() {
		return aboveOffsetWithBehindShow;
	}

	private void init() {
		setBackgroundColor(Color.WHITE);

		setAboveCanvasTransformer(new CanvasTransformer() {

			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				float f1 = 0;
				float scale = 1.0f;
				float behindShowOffset = dp2px(getContext(),
						aboveOffsetWithBehindShow);
				int aboveMenuWidth = getContent().getWidth();

				//如果滑动时左边的宽度减去可以显示随其滑动的宽度小于等于0，则不再随背景进行连带滑动而是直接出现在屏幕最边上
				if (aboveMenuWidth * (1 - percentOpen) <= behindShowOffset) {
					//向左滑则平移量为负值
					f1 = aboveMenuWidth * (1 - percentOpen) - behindShowOffset;
					scale = aboveContentScale;
				} else {
					// Falls linearly from 1 to aboveContentScale at the switch point, so both
					// branches meet; with scale 0.8, percentOpen 0.4 gives 0.9.
					scale = 1
							- (1 - aboveContentScale)
							* (percentOpen / (1 - behindShowOffset
									/ aboveMenuWidth));
				}

				ObjectAnimator animTransX = ObjectAnimator.ofFloat(getContent(),
						"translationX", f1);
				ObjectAnimator animScaleX = ObjectAnimator.ofFloat(getContent(),
						"scaleX", scale);
				ObjectAnimator animScaleY = ObjectAnimator.ofFloat(getContent(),
						"scaleY", scale);
				// Zero duration applies the values at once, so the content tracks the drag.
				animTransX.setDuration(0);
				animScaleX.setDuration(0);
				animScaleY.setDuration(0);

				AnimatorSet set = new AnimatorSet();
				set.playTogether(animTransX, animScaleX, animScaleY);
				set.start();
			}
		});

		setOnOpenedListener(new OnOpenedListener() {

			@Override
			public void onOpened() {
				// 设置触摸事件的监听
				getmViewAbove().setOnTouchContentListener(
						new CustomViewAbove.OnTouchContentListener() {

							@Override
							public void OnTouchContent() {
								showContent();
								// Cleared so a later touch does not close the menu again.
								getmViewAbove().setOnTouchContentListener(null);
							}
						});
			}
		});

		setOnClosedListener(new OnClosedListener() {

			@Override
			public void onClosed() {
				// Cleared here too, for when the menu is closed by other means.
				getmViewAbove().setOnTouchContentListener(null);
			}
		});
	}

}
