/*
 * Draws a round swatch scaled to the view's shorter side: a filled dot in the circle_color
 * attribute (grey by default), plus an outer ring in selected_color. The ring is drawn only when
 * allow_selected is set in XML and setSelected(true) has been called.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;

public class ImageOperateBrushWidthCircleView extends View {
    private Paint mPaint1;
    private Paint mPaint2;
    private int mColor;
    private boolean allowSelected;
    private boolean isSelected;
    private int mRadius;
    /**
     * Static and so shared by every instance; each constructor overwrites it with 2 dp in pixels
     * for its own context.
     */
    private static int circleWidth;

    private Context mContext;

    public ImageOperateBrushWidthCircleView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ImageOperateBrushWidthCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ImageOperateBrushWidthCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        circleWidth = DensityUtil.dip2px(context, 2);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.circleView);
        mColor = mTypedArray.getColor(R.styleable.circleView_circle_color, Color.parseColor("#888888"));
        allowSelected = mTypedArray.getBoolean(R.styleable.circleView_allow_selected, false);

        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setColor(mColor);

        // The ring paint exists only when selection is allowed; onDraw tests allowSelected before
        // using it, so it is never used while null.
        if (allowSelected) {
            mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setStrokeWidth(circleWidth);
            mPaint2.setColor(mTypedArray.getColor(R.styleable.circleView_selected_color, Color.parseColor("#7BBB78")));
        }
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // mRadius takes the shorter side, not a radius. For a 60 by 90 px view with circleWidth at
        // 4 px, the dot is centred at (30,30) with radius 60/3-4 = 16, and the ring has radius
        // 30-4 = 26. Both circles sit in the top-left square.
        if (width > height) {
            mRadius = height;
        } else {
            mRadius = width;
        }
        canvas.drawCircle(mRadius / 2, mRadius / 2, (float) (mRadius / 3 - circleWidth), mPaint1);
        if (isSelected && allowSelected) {
            canvas.drawCircle(mRadius / 2, mRadius / 2, (float) (mRadius / 2 - circleWidth), mPaint2);
        }
    }

    @Override
    public void setSelected(boolean flag) {
        isSelected = flag;
        invalidate();
    }

    /**
     * Returns the shorter side measured at the last draw, or 0 before the first draw.
     */
    public int getRadius() {
        return mRadius;
    }
}
