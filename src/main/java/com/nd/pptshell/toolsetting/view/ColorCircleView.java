/*
 * Draws a color swatch as a filled circle inside a thin ring, inset by a 7dp padding, and overlays
 * a selection drawable across the whole view while selected.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.android.toolsetting.R;

public class ColorCircleView extends View {

    private Paint paint;
    /**
     * Measured in raw pixels; used both as the ring's line width and to shrink the radius.
     */
    private float strokeWidth = 3;
    private int color = Color.BLUE;
    private boolean isSelected;
    private int painColor = Color.parseColor("#C0C2C4");
    private int padding;
    private int radius;
    private Context context;
    private Drawable selectedDrawable;


    public ColorCircleView(Context context) {
        super(context);
        init(context);
    }

    public ColorCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(painColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        padding = DensityUtil.dip2px(context, 7);
        selectedDrawable = context.getResources().getDrawable(R.drawable.pptshell_toolsetting_color_selected_port);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the view has a size.
        if (getWidth() <= 0 || getHeight() <= 0) return;
        Rect rect = new Rect(padding, padding, getWidth() - padding, getHeight() - padding);
        // The radius is half the smaller of rect.right and rect.bottom, minus the stroke. For
        // example, a 100 px square view with 14 px padding gives rect.right 86 and a radius of 43,
        // then 40 for the ring and 37 for the fill.
        radius = rect.right > rect.bottom ? rect.bottom / 2 : rect.right / 2;
        radius -= (int) strokeWidth;
        paint.setColor(painColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius - strokeWidth, paint);
        if (isSelected) {
            // The overlay ignores padding and covers the full view bounds.
            selectedDrawable.setBounds(0, 0, getWidth(), getHeight());
            selectedDrawable.draw(canvas);
        }
    }

    public void setColor(int color) {
        // Does not invalidate, so the new color appears on the next redraw.
        this.color = color;
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag lives in this class's own field, which onDraw reads, and invalidate makes the
        // overlay appear or disappear at once.
        this.isSelected = selected;
        this.invalidate();
    }
}
