/*
 * Previews a brush stroke: a small zigzag path drawn with the current brush color and width and
 * centered in the view. Layout measures the padded content area and builds the path from it.
 * Drawing moves the path to the canvas center. The two setters change the shared Paint and ask for
 * a redraw.
 */
package com.nd.pptshell.ocr.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 笔刷预览
 *
 */
public class BrushSizeView extends View {
    /**
     * Defaults used until setBrushColor or setBrushWidth is called. The Paint built in init copies
     * them, and each setter writes both the field and the Paint.
     */
    private int mBrushColor = DEFAULT_BRUSH_COLOR;
    private int mBrushWidth = DEFAULT_BRUSH_WIDTH;

    /**
     * Content area size (view size minus padding), set in onLayout before the path is built from
     * it.
     */
    private int mWidth;
    private int mHeight;
    private Path mBrushPath;
    private Paint mPaint;

    /**
     * Size of the path's bounding box, a third of the content area in each direction. Both stay
     * zero until the first layout, and onDraw draws nothing while either is zero.
     */
    private float mBrushContentWidth;
    private float mBrushContentHeight;

    public static final int DEFAULT_BRUSH_COLOR = Color.WHITE;
    public static final int DEFAULT_BRUSH_WIDTH = 10;

    public BrushSizeView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BrushSizeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushSizeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
        }

        // Round joins and caps draw the zigzag corners and ends rounded.
        mPaint = new Paint();
        mPaint.setColor(mBrushColor);
        mPaint.setStrokeWidth(mBrushWidth);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBrushContentWidth > 0 && mBrushContentHeight > 0 && mBrushPath != null) {
            // Centers on the whole canvas, not the padded area. With a 300px wide canvas and a
            // 100px path, dx = 150 - 50 = 100.
            float dx = canvas.getWidth() / 2 - mBrushContentWidth / 2;
            float dy = canvas.getHeight() / 2 - mBrushContentHeight / 2;
            canvas.translate(dx, dy);

            canvas.drawPath(mBrushPath, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The path is rebuilt only when layout reports changed bounds; otherwise the existing path
        // is kept.
        if (changed) {
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();

            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int contentRight = viewWidth - paddingRight;
            int contentBottom = viewHeight - paddingBottom;
            mWidth = contentRight - paddingLeft;
            mHeight = contentBottom - paddingTop;

            genDemoBrushPath();
        }
    }

    // 生成锯齿状的示例笔画，占内容区域的三分之一
    private void genDemoBrushPath() {
        // A fresh path is built each time, starting at the bottom-left corner and zigzagging
        // through the local quadTo helper. For a 300x150 content area the box is 100x50, the
        // fifths are 40 and 60, and the first step curves from (0,50) to (20,25).
        mBrushPath = new Path();

        // Integer division happens before the result is widened to float, so a content width of
        // 301 gives 100, not 100.33.
        mBrushContentWidth = mWidth / 3;
        mBrushContentHeight = mHeight / 3;

        float startX = 0;
        float startY = mBrushContentHeight;
        float twoFifthX = mBrushContentWidth / 5 * 2;
        float threeFifthX = mBrushContentWidth / 5 * 3;

        mBrushPath.moveTo(startX, startY);
        quadTo(startX, startY, twoFifthX, 0);
        quadTo(twoFifthX, 0, twoFifthX, mBrushContentHeight);
        quadTo(twoFifthX, mBrushContentHeight, threeFifthX, 0);
        quadTo(threeFifthX, 0, threeFifthX, mBrushContentHeight);
        quadTo(threeFifthX, mBrushContentHeight, mBrushContentWidth, 0);
    }

    private void quadTo(float startX, float startY, float endX, float endY) {
        // Uses the start point as the control point and ends halfway to the target, so each
        // segment stops at a midpoint. quadTo(60,50,100,0) ends at (80,25), and that is where the
        // whole path ends.
        mBrushPath.quadTo(startX, startY, (startX + endX) / 2, (startY + endY) / 2);
    }

    /**
     * Changes only the Paint, not the path, so no relayout is needed. postInvalidate lets this be
     * called off the UI thread.
     */
    public void setBrushColor(int brushColor) {
        mBrushColor = brushColor;
        mPaint.setColor(mBrushColor);
        postInvalidate();
    }

    /**
     * A wider stroke spreads equally on both sides of the path, so it can reach beyond the
     * centered box.
     */
    public void setBrushWidth(int brushWidth) {
        mBrushWidth = brushWidth;
        mPaint.setStrokeWidth(mBrushWidth);
        postInvalidate();
    }
}
