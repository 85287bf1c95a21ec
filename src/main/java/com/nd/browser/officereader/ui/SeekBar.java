/*
 * Draws a seek bar as a gray track with a blue filled part and a thumb bitmap, and turns touches
 * into a progress value between 0 and mMax. Measuring first fills in padding, then sizes the view
 * from the thumb and a density-scaled default width, possibly building a scaled thumb, and finally
 * computes mDrawRectF, the track rectangle that touch handling and drawing both read. Each touch
 * event sets progress from the pointer position along the track, notifies an optional listener and
 * redraws. onDraw shrinks mDrawRectF to the filled part while drawing and recomputes it
 * afterwards, so the rectangle holds the full track between frames.
 */
package com.nd.browser.officereader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.browser.officereader.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 进度条组件
 *
 */
public class SeekBar extends View {

	/**
	 * Chooses the axis: Horizontal maps x to progress from left to right, Vertical maps y to
	 * progress from bottom to top.
	 */
	enum SeekBarDirect {
		Vertical, Horizontal;

		SeekBarDirect() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Seek is set while a drag is reported to a listener and makes onDraw use mThumbScale instead
	 * of mThumb; None switches back to mThumb.
	 */
	enum BdSeeBarStatus {
		None, // 无状态
		Seek; // 滑动状态

		BdSeeBarStatus() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * LINE supports both directions, while ROUND_RECT is laid out and filled horizontally whatever
	 * the direction, with rounded ends.
	 */
	enum BdSeekBarStyle {
		LINE
		// line style
		,
		ROUND_RECT
		// Round rect style
		;

		BdSeekBarStyle() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	private SeekBarDirect mDirect = SeekBarDirect.Horizontal;

	private final static float DEFAULT_MAX = 100.0f;
	/** 滚动条下方线条颜色 */
	private final static int UI_TRACE_COLOR = 0xFF919191;
	/** 滚动条选择线条颜色 */
	private final static int UI_SELECT_COLOR = 0xFF00A1FD;
	private final static int UI_COLOR_START = 0xFF006BCA;
	private final static int UI_COLOR_END = 0xFF00E7EC;
	/** paint默认透明度 */
	private final static int UI_PAINT_ALPHA = 187;

	private BdSeeBarStatus mSeeBarStatus = BdSeeBarStatus.None;

	/** 默认空间 */
	private static final int UI_SEEKBAR_DEFAULT_PADDING = 2;
	/** 默认控件宽度 */
	private static final int UI_SEEKBAR_DEFAULT_WIDTH = 50;
	/** 滚动条高度 */
	private static final int UI_SEEKBAR_TRACE_HEIGHT = 4;
	/** 选择进度条高度 */
	private static final int UI_SEEKBAR_SELECT_HEGHT = 4;

	private static final int UI_TRANSLATE_Y = 0;

	/**
	 * Extra vertical offset added to the horizontal thumb's y position; zero keeps the thumb
	 * centered on the track.
	 */
	private int mTranslateY = UI_TRANSLATE_Y;

	private static final float UI_THUMB_SCALE = 1.0f;

	private Paint mPaint;
	private Paint mSeekPaint;
	/**
	 * Track bounds in view pixels, set by computeDrawRect; onTouchEvent clamps the pointer to it
	 * and maps positions against its span.
	 */
	private RectF mDrawRectF;
	/** 当前进度 */
	private float mProgress;
	/** 总进度 */
	private float mMax;
	/** 线的样式 */
	private BdSeekBarStyle mStyle;
	/** Seekbar拖动小图标 */
	private Bitmap mThumb;
	/**
	 * Copy of mThumb scaled by scaleThumb and drawn while status is Seek; it is rebuilt from
	 * mThumb each time, so scale factors do not compound.
	 */
	private Bitmap mThumbScale;
	/** Seekbar组件的默认间距 */
	private int mUISpace;
	/** 滚动条线宽高 */
	private int mUITraceHeight;
	/** seekbar 默认宽 */
	private int mDefaultWidth;
	/** 选择进度高度 */
	private int mUISelectHeight;

	private Context mContext;

	private ISeekBarChangeListener mListener;

	public SeekBar(Context aContext) {
		this(aContext, BdSeekBarStyle.LINE);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public SeekBar(Context aContext, AttributeSet aAttrs) {
		this(aContext, aAttrs, BdSeekBarStyle.LINE);
	}

	public SeekBar(Context aContext, AttributeSet aAttrs, int aDefStyle) {
		this(aContext, aAttrs, aDefStyle, BdSeekBarStyle.LINE);
	}

	public SeekBar(Context aContext, BdSeekBarStyle aStyle) {
		this(aContext, null, aStyle);
	}

	public SeekBar(Context aContext, AttributeSet aAttrs, BdSeekBarStyle aStyle) {
		this(aContext, aAttrs, 0, aStyle);
	}

	/**
	 * Sizes given in dp are converted with the display density, e.g. density 2 gives 4 px padding,
	 * an 8 px track and a 100 px default width; without a context 1.5 is used.
	 */
	public SeekBar(Context aContext, AttributeSet aAttrs, int aDefStyle, BdSeekBarStyle aStyle) {
		super(aContext, aAttrs, aDefStyle);

		mContext = aContext;
		// 设置为true，空间可以响应事件
		setClickable(true);

		mStyle = aStyle;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		mSeekPaint = new Paint();
		mSeekPaint.setAntiAlias(true);
		mSeekPaint.setColor(0xFF009CFF);

		mMax = DEFAULT_MAX;
		mProgress = 0.f;

		if (mContext != null) {
			mThumb = BitmapFactory.decodeResource(aContext.getResources(), R.drawable.player_seekbar_thumb);
		}
		// Builds mThumbScale at factor 1.0 so it exists before any measure-time scaling.
		scaleThumb(UI_THUMB_SCALE);

		mDrawRectF = new RectF();
		float lxDensity = 1.5f;
		if (mContext != null) {
			lxDensity = mContext.getResources().getDisplayMetrics().density;
		}
		mUISpace = (int) (UI_SEEKBAR_DEFAULT_PADDING * lxDensity);
		mUITraceHeight = (int) (UI_SEEKBAR_TRACE_HEIGHT * lxDensity);
		mDefaultWidth = (int) (UI_SEEKBAR_DEFAULT_WIDTH * lxDensity);
		mUISelectHeight = (int) (UI_SEEKBAR_SELECT_HEGHT * lxDensity);
	}

	public void setSeekBarDirect(SeekBarDirect aDirect) {
		mDirect = aDirect;
	}

	/**
	 * 设置进度最大值，默认值一般为100(要根据不同的情况)
	 * @param aMax
	 */
	public void setMax(float aMax) {
		mMax = aMax;
	}

	/**
	 * 
	 * 获取滚动条总数
	 * @return
	 */
	public float getMax() {
		return mMax;
	}

	/**
	 * 设置当前进度
	 * @param aProgress
	 */
	public void setProgress(int aProgress) {
		// Delegates to the float overload, which stores the value and redraws; nothing clamps it
		// to the 0..mMax range.
		setProgress((float) aProgress);
	}

	protected void setProgress(float aProgress) {
		mProgress = aProgress;

		// 重新绘制
		invalidate();
	}

	/**
	 * 获取当前进度
	 */
	public int getProgress() {
		// Truncates toward zero, so a progress of 49.9 reports 49.
		return (int) mProgress;
	}

	public void setOnSeekBarChangeListener(ISeekBarChangeListener aListener) {
		mListener = aListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		// The pointer is clamped to the track before mapping, so dragging past an end gives
		// exactly 0 or mMax; with left 3, right 303 and mMax 100, x = 153 gives (153 - 3) * 100 /
		// 300 = 50.
		if (mDirect == SeekBarDirect.Horizontal) {

			float lxX = aEvent.getX();
			if (lxX < mDrawRectF.left) {
				lxX = mDrawRectF.left;
			} else if (lxX > mDrawRectF.right) {
				lxX = mDrawRectF.right;
			}

			setProgress((lxX - mDrawRectF.left) * mMax / (mDrawRectF.right - mDrawRectF.left));
			if (mListener != null) {
				mSeeBarStatus = BdSeeBarStatus.Seek;
				// The listener receives the progress truncated to int, even though its parameter
				// is a float.
				mListener.onProgressChanged(this, (int) mProgress, true);
			}
		} else {

			float lxY = aEvent.getY();
			if (lxY < mDrawRectF.top) {
				lxY = mDrawRectF.top;
			} else if (lxY > mDrawRectF.bottom) {
				lxY = mDrawRectF.bottom;
			}

			// Vertical progress grows upward: with top 0, bottom 200 and mMax 100, y = 50 gives
			// (200 - 50) * 100 / 200 = 75.
			setProgress((mDrawRectF.bottom - lxY) * mMax / (mDrawRectF.bottom - mDrawRectF.top));
			if (mListener != null) {
				mSeeBarStatus = BdSeeBarStatus.Seek;
				mListener.onProgressChanged(this, (int) mProgress, true);
			}
		}

		// Progress was already updated above for every action, so a down event reports a change
		// before onStartTrackingTouch, and up or cancel pass the final truncated value to
		// onStopTrackingTouch.
		switch (aEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
				mSeeBarStatus = BdSeeBarStatus.Seek;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this, (int) mProgress);
				mSeeBarStatus = BdSeeBarStatus.None;
			}
			break;

		default:
			break;
		}
		// 重新绘制
		invalidate();
		// Because the view is clickable, the base class consumes the gesture, so move and up
		// events keep arriving here.
		return super.onTouchEvent(aEvent);
	}

	@Override
	public void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec) {
		// 是否指定了padding
		specifyPadding();

		final int lxHeight = measureHeight(aHeightMeasureSpec);
		final int lxWidth = measureWidth(aWidthMeasureSpec);

		// The measured size is stored first because computeDrawRect reads it back through
		// getMeasuredWidth and getMeasuredHeight.
		setMeasuredDimension(lxWidth, lxHeight);

		// 计算绘制矩形
		computeDrawRect();
	}

	/**
	 * 
	 * 是否指定了padding
	 */
	private void specifyPadding() {

		int lxLeft = getPaddingLeft();
		// Any side with zero or negative padding gets mUISpace instead, so the track keeps a gap
		// from the view edge; positive padding set by a caller is kept.
		lxLeft = lxLeft > 0 ? lxLeft : mUISpace;

		int lxTop = getPaddingTop();
		lxTop = lxTop > 0 ? lxTop : mUISpace;

		int lxRight = getPaddingRight();
		lxRight = lxRight > 0 ? lxRight : mUISpace;

		int lxBottom = getPaddingBottom();
		lxBottom = lxBottom > 0 ? lxBottom : mUISpace;

		setPadding(lxLeft, lxTop, lxRight, lxBottom);
	}

	private void computeDrawRect() {
		switch (mStyle) {
		case LINE:
			if (mDirect == SeekBarDirect.Horizontal) {
				mDrawRectF.left = getPaddingLeft();
				mDrawRectF.right = getMeasuredWidth() - getPaddingRight();
				// Centers the track vertically inside the padded area: height 60, track 6 and
				// padding 3 and 3 give (60 - 6 + 3 - 3) >> 1 = 27, so the track spans 27 to 33.
				mDrawRectF.top = (((getMeasuredHeight() - mUITraceHeight) + getPaddingTop()) - getPaddingBottom()) >> 1;
				mDrawRectF.bottom = mDrawRectF.top + mUITraceHeight;
			} else {
				mDrawRectF.top = getPaddingTop();
				mDrawRectF.bottom = getMeasuredHeight() - getPaddingBottom();
				// The vertical case mirrors this, centering a track mUITraceHeight wide across the
				// padded width.
				mDrawRectF.left = (((getMeasuredWidth() - mUITraceHeight) + getPaddingLeft()) - getPaddingRight()) >> 1;
				mDrawRectF.right = mDrawRectF.left + mUITraceHeight;
			}
			break;
		case ROUND_RECT:
			// The bar spans the padded width and is centered inside the padded height.
			mDrawRectF.left = getPaddingLeft();
			mDrawRectF.right = getMeasuredWidth() - getPaddingRight();
			mDrawRectF.top = (((getMeasuredHeight() - mUISelectHeight) + getPaddingTop()) - getPaddingBottom()) >> 1;
			mDrawRectF.bottom = mDrawRectF.top + mUISelectHeight;
			break;
		default:
			break;
		}
	}

	/**
	 * 测量控件宽度
	 * @return
	 */
	private int measureWidth(int aWidthMeasureSpec) {
		final int lxSpecMode = MeasureSpec.getMode(aWidthMeasureSpec);
		final int lxSpecSize = MeasureSpec.getSize(aWidthMeasureSpec);
		// Preferred width is the thumb plus padding plus the density-scaled default track length;
		// an UNSPECIFIED spec returns it unchanged.
		int lxWidth = mThumb.getWidth() + getPaddingLeft() + getPaddingRight() + mDefaultWidth;
		if (lxSpecMode == MeasureSpec.AT_MOST) {

			// Only thumb plus padding is compared with the limit; if it does not fit, the thumb is
			// scaled to the space inside the padding, e.g. limit 40, padding 3 and 3 and a 48 px
			// thumb give 34 / 48 ≈ 0.71.
			if ((lxWidth - mDefaultWidth) > lxSpecSize) {
				float lxRatio = (float) (lxSpecSize - getPaddingLeft() - getPaddingRight()) / (float) mThumb.getWidth();

				// 缩放thumb
				scaleThumb(lxRatio);

				lxWidth = lxSpecSize;
			}
			// Caps the width at the limit when only the default track length overflows it.
			lxWidth = Math.min(lxWidth, lxSpecSize);
		} else if (lxSpecMode == MeasureSpec.EXACTLY) {

			// 如果图片的宽度大于控件宽度,要缩放了
			if ((lxWidth - mDefaultWidth) > lxSpecSize) {
				// 对图片的缩放因子
				float lxRatio = (float) (lxSpecSize - getPaddingLeft() - getPaddingRight()) / (float) mThumb.getWidth();

				// 缩放thumb
				scaleThumb(lxRatio);
			}
			// An exact spec is taken as is, after any thumb scaling above.
			lxWidth = lxSpecSize;
		}
		return lxWidth;
	}

	private int measureHeight(int aHeightMeasureSpec) {
		final int lxSpecMode = MeasureSpec.getMode(aHeightMeasureSpec);
		final int lxSpecSize = MeasureSpec.getSize(aHeightMeasureSpec);
		// Preferred height is the thumb plus top and bottom padding; scaling follows the same
		// rules as measureWidth, and an AT_MOST limit that is large enough keeps the preferred
		// height.
		int lxHeight = mThumb.getHeight() + getPaddingTop() + getPaddingBottom();
		if (lxSpecMode == MeasureSpec.AT_MOST) {

			if (lxHeight > lxSpecSize) {
				float lxRatio = (float) (lxSpecSize - getPaddingTop() - getPaddingBottom()) / (float) mThumb.getHeight();

				// 缩放thumb
				scaleThumb(lxRatio);

				lxHeight = lxSpecSize;
			}
		} else if (lxSpecMode == MeasureSpec.EXACTLY) {

			// 如果图片的高度大于控件高度,要缩放了
			if (lxHeight > lxSpecSize) {
				// 对图片的缩放因子
				float lxRatio = (float) (lxSpecSize - getPaddingTop() - getPaddingBottom()) / (float) mThumb.getHeight();

				// 缩放thumb
				scaleThumb(lxRatio);
			}
			lxHeight = lxSpecSize;
		}
		return lxHeight;
	}

	/**
	 * 按照缩放比例对thumb进行缩放
	 * @param aRatio
	 */
	private void scaleThumb(float aRatio) {
		// A ratio of zero or less, as when padding takes up the whole space, is ignored and
		// mThumbScale stays as it was.
		if (aRatio <= 0) {
			return;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(aRatio, aRatio); // 长和宽放大缩小的比例
		// Scales from the unscaled mThumb with filtering, leaving mThumb itself unchanged.
		mThumbScale = Bitmap.createBitmap(mThumb, 0, 0, mThumb.getWidth(), mThumb.getHeight(), matrix, true);
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		switch (mStyle) {
		case LINE:
			/**
			 * 进度条
			 */
			mPaint.reset();
			// After the reset, the full track is drawn in gray with partial alpha before the fill
			// goes on top.
			mPaint.setColor(UI_TRACE_COLOR);
			mPaint.setAlpha(UI_PAINT_ALPHA);
			aCanvas.drawRect(mDrawRectF, mPaint);
			float lxDrawProgress;

			// 横排
			if (mDirect == SeekBarDirect.Horizontal) {
				// The shared rectangle is cut to the filled length, e.g. progress 25 of 100 on a
				// 300 px track puts right at left + 75; computeDrawRect restores it at the end of
				// onDraw.
				lxDrawProgress = mProgress * (mDrawRectF.right - mDrawRectF.left) / mMax;
				mDrawRectF.right = mDrawRectF.left + lxDrawProgress;
			} else {
				// 竖排计算进度条 方式
				lxDrawProgress = mProgress * (mDrawRectF.bottom - mDrawRectF.top) / mMax;
				mDrawRectF.top = mDrawRectF.bottom - lxDrawProgress;
			}

			aCanvas.drawRect(mDrawRectF, mSeekPaint);
			/**
			 * 画seekbar拖动小图标
			 */
			int lxThumbX;
			int lxThumbY;
			if (mDirect == SeekBarDirect.Horizontal) {
				// 注意一定是 (mThumb.getWidth() >> 1) 其个图片是以中心点为中心点的
				lxThumbX = (int) (mDrawRectF.right - (mThumb.getWidth() >> 1));
				if (mSeeBarStatus == BdSeeBarStatus.Seek) {
					// While seeking, the scaled thumb is centered vertically by its own height,
					// while its x still uses the unscaled width.
					lxThumbY = ((getMeasuredHeight() - mThumbScale.getHeight() + getPaddingTop()) - getPaddingBottom()) >> 1;
					lxThumbY += (int) (mTranslateY * UI_THUMB_SCALE);
					aCanvas.drawBitmap(mThumbScale, lxThumbX, lxThumbY, null);
				} else {
					lxThumbY = ((getMeasuredHeight() - mThumb.getHeight() + getPaddingTop()) - getPaddingBottom()) >> 1;
					lxThumbY += mTranslateY;
					aCanvas.drawBitmap(mThumb, lxThumbX, lxThumbY, null);
				}
			} else {
				// Vertical mode centers the thumb on the fill's top edge, which is the progress
				// end since the fill grows upward.
				lxThumbY = (int) (mDrawRectF.top - (mThumb.getHeight() >> 1));
				if (mSeeBarStatus == BdSeeBarStatus.Seek) {
					lxThumbX = (getMeasuredWidth() - mThumbScale.getWidth() + getPaddingLeft() - getPaddingRight()) >> 1;
					aCanvas.drawBitmap(mThumbScale, lxThumbX, lxThumbY, null);
				} else {
					lxThumbX = (getMeasuredWidth() - mThumb.getWidth() + getPaddingLeft() - getPaddingRight()) >> 1;
					aCanvas.drawBitmap(mThumb, lxThumbX, lxThumbY, null);
				}
			}

			break;
		case ROUND_RECT:
			mPaint.setColor(UI_TRACE_COLOR);
			// Corner radii are half the bar height horizontally and the full bar height
			// vertically.
			aCanvas.drawRoundRect(mDrawRectF, mUISelectHeight >> 1, mUISelectHeight, mPaint);

			mPaint.setColor(UI_SELECT_COLOR);

			// Cuts the rectangle to the filled length just as the horizontal LINE case does.
			lxDrawProgress = mProgress * (mDrawRectF.right - mDrawRectF.left) / mMax;
			mDrawRectF.right = mDrawRectF.left + lxDrawProgress;
			aCanvas.drawRoundRect(mDrawRectF, mUISelectHeight >> 1, mUISelectHeight, mPaint);

			float lxX = mDrawRectF.right - (mThumb.getWidth() >> 1);
			// The subtraction runs before the shift, centering the thumb on the bar: a 6 px bar
			// and a 30 px thumb give top - 12.
			float lxY = (int) (mDrawRectF.top + (mUISelectHeight - mThumb.getHeight() >> 1));
			aCanvas.drawBitmap(mThumb, lxX, lxY, null);
			break;
		default:
			break;
		}

		// Restores the full track bounds after drawing cut them down, so the next touch maps
		// against the whole track.
		computeDrawRect();
	}

	/**
	 * 
	 * 用户操作回调的接口
	 */
	public interface ISeekBarChangeListener {
		/**
		 * 进度滚动时回调
		 * @param aBdSeekBar
		 * @param aProgress
		 * @param aFromUser
		 */
		public void onProgressChanged(SeekBar aBdSeekBar, float aProgress, boolean aFromUser);

		/**
		 * 进度滚动结束时回调
		 * @param aBdSeekBar
		 * @param aProgress
		 */
		public void onStopTrackingTouch(SeekBar aBdSeekBar, float aProgress);

		/**
		 * 开始拖动时回调
		 */
		public void onStartTrackingTouch(SeekBar aBdSeekBar);
	}

}
