/*
 * Draws a filled circle in the colour given by the circle_color attribute, with an extra ring
 * drawn while the view is selected. The ring paint is created only when allow_selected is true.
 * setSelected toggles a flag and redraws the view.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 描    述: 自定义圆形View
 */
public class CircleView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint2;
    private int mRadius;
    /**
     * Static, so all instances share it. Each constructor overwrites it with 3dp converted to
     * pixels for its own context.
     */
    private static int circleWidth;
    private static final String Tag = "CircleView";
    private int color;
    private boolean allowSelected;
    private boolean isSelected;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleWidth = DensityUtil.dip2px(context,3);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.circleView);
        color = mTypedArray.getColor(R.styleable.circleView_circle_color,Color.parseColor("#888888"));
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        allowSelected = mTypedArray.getBoolean(R.styleable.circleView_allow_selected,false);
        if(allowSelected){
            mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setStrokeWidth(circleWidth);
            // The ring colour is read only when selection is allowed; it defaults to
            // semi-transparent white.
            mPaint2.setColor(mTypedArray.getColor(R.styleable.circleView_selected_color,Color.parseColor("#CCFFFFFF")));
        }
        mTypedArray.recycle();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // mRadius actually holds the shorter side, so the circle fits inside the top-left square
        // of that size. For example, a 40×60 px view with circleWidth 6 gives mRadius 40 and a
        // fill of radius 14 centred at (20, 20).
        mRadius = (width > height) ? height : width;
        canvas.drawCircle((mRadius / 2), (mRadius / 2),(mRadius / 2) - circleWidth , mPaint);
        // the selection ring paint only exists when allow_selected is set
        if(isSelected && mPaint2 != null){
            // In that example the ring's centre-line radius is (40-6)/2 = 17 and its stroke is 6
            // px wide, so it covers radii 14 to 20. It meets the edge of the fill and reaches the
            // edge of the square.
            canvas.drawCircle((mRadius / 2), (mRadius / 2),(mRadius-circleWidth) / 2 , mPaint2);
        }
    }

    @Override
    public void setSelected(boolean flag) {
        // Only the local flag changes. super.setSelected is not called, so View's own selected
        // state is left as it is.
        this.isSelected = flag;
        invalidate();
    }

    /**
     * Returns the shorter side measured at the last draw, and 0 before the first draw.
     */
    public int getRadius() {
        return mRadius;
    }
}
