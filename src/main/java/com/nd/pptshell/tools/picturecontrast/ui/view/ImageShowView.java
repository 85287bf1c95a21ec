/*
 * An ImageView that shows a picture and hands touches to an ImageShowPresenter, which handles
 * brush and eraser strokes. Strokes are kept in the presenter as CurvePath objects. On each draw
 * the view clears an offscreen ARGB bitmap, repaints every stroke into it, and draws it over the
 * image. openBrush must run before strokes become visible, because it creates that bitmap. Scale
 * changes forward the horizontal factor to the presenter.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnScaleChangeListener;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageShowPresenter;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageShowPresenter;

import java.util.List;

public class ImageShowView extends ImageView implements IImageShowPresenter.IView, OnScaleChangeListener {

    private Context mContext;

    private IImageShowPresenter.IPresenter mPresenter;

    /**
     * Offscreen layer for strokes, created together in openBrush; clearPaint uses CLEAR mode to
     * wipe it.
     */
    private Bitmap       drawingBitmap;
    private Canvas       drawingCanvas;
    private Paint        clearPaint;

    public ImageShowView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ImageShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ImageShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mPresenter = new ImageShowPresenter(context, this);
        // clearPaint is always null when the constructor reaches this point, so the check always
        // passes and the paint is created here.
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    @Override
    public void setPresenter(IImageShowPresenter.IPresenter presenter) {

    }

    @Override
    public void shieldViewParentIntercept(boolean isShield) {
        // Asks the parent not to intercept touches while isShield is true, so the presenter
        // receives the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(isShield);
    }

    @Override
    public int getDrawableWidth() {
        // Requires a drawable to be set; returns its intrinsic width, the image size before
        // scaling.
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getDrawableHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view redraws after each event unless the presenter is in default mode, and it
        // returns the presenter's decision on consuming the event.
        boolean touchResult = mPresenter.handleTouchEvent(event);
        if (mPresenter.getDrawMode() != DrawMode.MODE_DEFAULT) {
            refresh();
        }
        return touchResult;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (drawingBitmap != null && drawingCanvas != null) {
            // Drawing the layer onto itself with the CLEAR paint wipes it, so every frame rebuilds
            // the strokes from the presenter's list.
            drawingCanvas.drawBitmap(drawingBitmap, 0, 0, clearPaint);
            List<CurvePath> curveList = mPresenter.getLines();
            if (curveList != null) {
                for (CurvePath curvePath : curveList) {
                    drawingCanvas.drawPath(curvePath.getPath(), curvePath.getPaint());
                    List<Point> curPointList = curvePath.getPointList();
                    // Also draws the first point of each stroke, so a tap that makes a one-point
                    // path still leaves a visible dot.
                    if (curPointList != null && curPointList.size() > 0) {
                        drawingCanvas.drawPoint(curPointList.get(0).x, curPointList.get(0).y, curvePath.getPaint());
                    }
                }
                canvas.drawBitmap(drawingBitmap, 0, 0, null);
            }
        }
    }

    @Override
    public void refresh() {
        invalidate();
    }

    public void setImageName(String imageName) {
        mPresenter.setImageName(imageName);
    }

    public void openBrush() {
        // Must run after layout, because Bitmap.createBitmap rejects a zero width or height. The
        // layer is created once at the view's current size and reused by later calls.
        mPresenter.setDrawMode(DrawMode.MODE_BRUSH);
        mPresenter.openBrush();
        if (drawingCanvas == null || drawingBitmap == null) {
            drawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawingBitmap);
        }
    }

    public void closeBrush() {
        mPresenter.closeBrush();
    }

    public void openEraserMode() {
        mPresenter.setDrawMode(DrawMode.MODE_ERASER);
    }

    public void setColor(int color) {
        mPresenter.setColor(color);
    }

    public void setWidth(int width) {
        mPresenter.setWidth(width);
    }

    public int getColor() {
        return mPresenter.getColor();
    }

    public int getBrushWidth() {
        return mPresenter.getWidth();
    }

    public void clear(boolean synPc) {
        // The presenter drops its strokes and decides from synPc whether to sync; the offscreen
        // layer is wiped at once if it exists.
        mPresenter.clear(synPc);
        if (drawingBitmap != null) {
            drawingCanvas.drawBitmap(drawingBitmap, 0, 0, clearPaint);
        }
    }

    @Override
    public void onScaleChange(PointF scale) {
        // Only the x factor is passed on, so the presenter receives one scale value.
        mPresenter.setScale(scale.x);
    }
}
