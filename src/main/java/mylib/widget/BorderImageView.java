/*
 * An ImageView that can stroke a coloured rectangle around the area being drawn. One Paint holds
 * the colour and the width. The setters change that Paint without redrawing, so new values show on
 * the next draw. showBorder and hideBorder flip the flag that onDraw reads, and they request a
 * redraw only when the flag really changes.
 */
package mylib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.pptshell.util.DeviceUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 可以显示边框的ImageView
 */
public class BorderImageView extends ImageView {
	private int mBorderColor = Color.RED;

	/**
	 * Width in dp. It goes through DeviceUtil.dp2px every time it reaches the Paint.
	 */
	private int mBorderWidthDp = 10;

	private boolean mBorder = false;

	private Paint mPaint = new Paint();

	private Rect rect = new Rect();

	public BorderImageView(Context context) {
		super(context);
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setColor(mBorderColor);
		mPaint.setStrokeWidth(DeviceUtil.dp2px(getContext(), mBorderWidthDp));
		// STROKE draws only the outline, so the image stays visible inside the border.
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderColor(int borderColor) {
		this.mBorderColor = borderColor;
		mPaint.setColor(borderColor);
	}

	/**
	 * @param borderWidth dp值
	 */
	public void setBorderWidth(int borderWidth) {
		this.mBorderWidthDp = borderWidth;
		mPaint.setStrokeWidth(DeviceUtil.dp2px(getContext(), mBorderWidthDp));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBorder) {
			// The clip bounds give the area being drawn. The stroke is centred on their edges, so
			// the half that lies outside is clipped away.
			canvas.getClipBounds(rect);
			canvas.drawRect(rect, mPaint);
		}
	}

	/**
	 * 显示边框，调用后会更新画面
	 */
	public void showBorder() {
		// The guard skips invalidate when the border is already shown, which avoids a needless
		// redraw.
		if (!mBorder) {
			mBorder = true;
			invalidate();
		}
	}

	/**
	 * 隐藏边框，调用后会更新画面
	 */
	public void hideBorder() {
		if (mBorder) {
			mBorder = false;
			invalidate();
		}
	}

}
