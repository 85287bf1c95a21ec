/*
 * A drawing surface for the blackboard that hands touch input to a presenter and paints the
 * presenter's strokes. A down press is announced on EventBus and to an optional listener. Every
 * event goes to the presenter, and the view then invalidates. onDraw clears an offscreen ARGB
 * bitmap sized to the view, replays each stroke's path and first point onto it, and copies the
 * bitmap to the screen. setPresenter must be called first: without a presenter nothing is
 * forwarded or drawn.
 */
package com.nd.pptshell.tools.brush.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.event.LandOnTouchEvent;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.presenter.IBlackboardContract;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlackboardDrawView extends View {

    private IBlackboardContract.IPresenter mPresenter;
    // 视图大小相关
    private int currentHeight; // 当前视图的高
    /**
     * currentWidth and currentHeight record the size drawingBitmap was built for, so onDraw can
     * tell when the view has been resized.
     */
    private int currentWidth; // 当前视图的宽
    // 画板相关
    private Bitmap drawingBitmap;
    /**
     * drawingCanvas draws into drawingBitmap; the two are always replaced together.
     */
    private Canvas drawingCanvas;
    private Paint clearPaint;
    private OnLandTouchEventListenter mOnLandTouchEventListenter;

    public BlackboardDrawView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlackboardDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackboardDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPresenter(IBlackboardContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down press triggers the notifications; move and up events just reach the
        // presenter.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new LandOnTouchEvent(true));
            if(mOnLandTouchEventListenter!=null){
                mOnLandTouchEventListenter.landOnTouchEvent();
            }
        }
        if (mPresenter != null) {
            mPresenter.doTouchEvent(event);
            invalidate();
        }
        // Returning true even without a presenter keeps this view the target of the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If the superclass draw throws, the exception is printed and the whole frame is skipped.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (mPresenter == null) {
            return;
        }
        // 视图大小改变时重建画板BMP
        if (currentWidth != getWidth()
                || currentHeight != getHeight()
                || drawingBitmap == null
                || drawingBitmap.isRecycled()) {
            // A size change allocates a fresh bitmap and drops the old pixels, for example on a
            // rotation from 1080x1920 to 1920x1080. Nothing is lost, because every frame repaints
            // all strokes from the presenter's list.
            currentWidth = getWidth();
            currentHeight = getHeight();
            drawingBitmap = Bitmap.createBitmap(
                    currentWidth, currentHeight, Bitmap.Config.ARGB_8888);
            drawingCanvas = new Canvas(drawingBitmap);
        }
        if (currentWidth <= 0 || currentHeight <= 0
                || drawingBitmap == null || drawingCanvas == null) {
            return;
        }
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // Drawing the bitmap onto itself with a CLEAR paint makes every pixel transparent. Each
        // frame therefore starts empty and replays the list instead of piling strokes up.
        drawingCanvas.drawBitmap(drawingBitmap, 0, 0, clearPaint);


        // 开始画画
        Collection<CurvePath> curveList = mPresenter.getLines();
        // A null list ends the frame before the copy, so this view shows nothing for that frame.
        if (curveList == null) {
            return;
        } else {
            // draw on drawingBitmap
            for (CurvePath curvePath : curveList) {
                // Strokes without a paint are skipped entirely.
                if (curvePath.getPaint() != null) {
                    // 画直线/弧线
                    drawingCanvas.drawPath(curvePath.getPath(), curvePath.getPaint());
                    // 画点
                    List<Point> curPointList = curvePath.getPointList();
                    // Only the first recorded point is drawn as a dot, with the stroke's own
                    // paint; a null or empty point list skips it.
                    if (curPointList != null && curPointList.size() > 0) {
                        drawingCanvas.drawPoint(
                                curPointList.get(0).x,
                                curPointList.get(0).y, curvePath.getPaint());
                    }
                }
            }
        }
        // draw brush
        canvas.drawBitmap(drawingBitmap, 0, 0, null);
    }

    public void setOnLandTouchEventListenter(OnLandTouchEventListenter listener){
        mOnLandTouchEventListenter=listener;
    }

    public interface OnLandTouchEventListenter {
        void landOnTouchEvent();
    }
}
