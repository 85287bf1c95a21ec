/*
 * A drawing surface that shows brush strokes and eraser marks and takes touch input, while a
 * presenter built in init holds the mode, lines and eraser points. Every constructor chains to the
 * three-argument one, so each instance gets its presenter and paints. Touch events reach the
 * presenter only while BrushGlobalConfig.GESTURE_STATUS is false. onDraw reads the lines and
 * eraser points back from the presenter on every frame. A global layout listener sizes an
 * off-screen bitmap through setDrawRect and setDrawingCanvas, which also pass the size to the
 * presenter's coordinateTransform. Most other public methods forward straight to the presenter.
 */
package com.nd.pptshell.brush.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nd.pptshell.brush.config.BrushGlobalConfig;
import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.brush.listener.OnSendBrushOrderListener;
import com.nd.pptshell.brush.model.CurvePath;
import com.nd.pptshell.brush.model.DrawMode;
import com.nd.pptshell.brush.presenter.IBrushContract;
import com.nd.pptshell.brush.presenter.NewBrushPresenter;
import com.nd.pptshell.common.util.ScreenUtils;

import java.util.Collection;
import java.util.List;

public class NewBrushView extends View implements IBrushContract.IView {
    private static final String Tag = "DrawingBoardView";
    /**
     * The last size handled by the layout listener. Both start at 0, so the first layout whose
     * measured size is not 0x0 triggers the resize.
     */
    private int mesureWidth;
    private int mesureHeight;

    /**
     * The off-screen bitmap and canvas that strokes are painted into each frame. Both stay null
     * until setDrawingCanvas runs with a positive size, and until then onDraw skips strokes.
     */
    private Canvas drawingCanvas;
    private Bitmap drawingBitmap;

    /**
     * The CLEAR transfer mode wipes every pixel it covers. Drawing drawingBitmap onto its own
     * canvas with this paint empties the whole bitmap.
     */
    private Paint clearPaint;
    /**
     * Only the anti-alias flag and the stroke style are set here, so eraser circles are drawn as
     * outlines in the paint's default colour and stroke width.
     */
    private Paint eraserPaint;

    private Context context;

    private OnLandTouchEventListenter mOnLandTouchEventListenter;

    public NewBrushView(Context context){
        this(context, null);
        this.context = context;
    }

    public NewBrushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public NewBrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Assigned in init, which every constructor path reaches, so the forwarding methods find it
     * set.
     */
    private IBrushContract.IPresenter mPresenter;

    private void init() {
        mPresenter = new NewBrushPresenter(this,context);
        // Starts from the current screen orientation; onConfigurationChanged keeps it updated
        // afterwards.
        mPresenter.setScreenOrientation(ScreenUtils.isPortOrientation(context));
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (eraserPaint == null) {
            eraserPaint = new Paint();
            eraserPaint.setAntiAlias(true);
            eraserPaint.setStyle(Paint.Style.STROKE);
        }
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Comparing against the stored size limits the resize work to real size changes.
                // The new size is stored before setDrawRect, so the layout pass that setDrawRect's
                // setLayoutParams can cause sees no change and does not repeat the work.
                if (mesureWidth != NewBrushView.this.getMeasuredWidth()
                        || mesureHeight != NewBrushView.this.getMeasuredHeight()) {

                    mPresenter.onLayoutComplete();
                    mesureWidth = NewBrushView.this.getMeasuredWidth();
                    mesureHeight = NewBrushView.this.getMeasuredHeight();
                    setDrawRect(mesureWidth, mesureHeight);
                }
            }
        });
    }

    public void setIsSynToPc(boolean isSynToPc){
        mPresenter.setIsSynToPcBySocket(isSynToPc);
    }

    /***
     * 撤销橡皮
     */
    public int cancelEraser(){
        return mPresenter.doCancelEraser();
    }

    /**
     * The diameter of the eraser circles. onDraw halves it with integer division, so an odd width
     * rounds down: 15 gives a radius of 7.
     */
    private int eraserWidth;

    /**
     * Each call replaces the bitmap with a new empty one of this size, so earlier pixels are
     * dropped. onDraw repaints all lines anyway. The caller must pass positive sizes; setDrawRect
     * checks this.
     */
    public void setDrawingCanvas(int width, int height) {
        drawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
        mPresenter.coordinateTransform(width,height);
        invalidate();
    }

    @Override
    public void setPresenter(IBrushContract.IPresenter presenter) {

    }

    @Override
    public void updateScreen() {
        this.invalidate();
    }

    @Override
    public int width() {
        return this.getWidth();
    }

    @Override
    public int height() {
        return this.getHeight();
    }

    @Override
    public void open() {
        mPresenter.open();
    }

    public void close() {
        mPresenter.close();
    }

    public void setOnSendBrushOrderListener(OnSendBrushOrderListener orderListener){
        mPresenter.setOnSendBrushOrderListener(orderListener);
    }

    public void setOnLandTouchEventListenter(OnLandTouchEventListenter onLandTouchEventListenter) {
        this.mOnLandTouchEventListenter = onLandTouchEventListenter;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation values other than portrait and landscape leave the presenter's setting
        // unchanged.
        if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
            mPresenter.setScreenOrientation(true);
        }else if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            mPresenter.setScreenOrientation(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触发画笔手势的控制开关
        if (!BrushGlobalConfig.GESTURE_STATUS) {
            if (mOnLandTouchEventListenter != null) {
                mOnLandTouchEventListenter.landOnTouchEvent(event);
            }
            mPresenter.doTouchEvent(event);
            //不为普通模式
            if(mPresenter.getMode() != DrawMode.MODE_DEFAULT){
                invalidate();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // If the base onDraw throws, nothing is drawn this frame.
        try{
            super.onDraw(canvas);
        }catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //显示橡皮轨迹
        if(mPresenter.isShowEraser()){
            Collection<PointF> points = mPresenter.getEraserPoints();
            if(points!=null&&points.size()>0){
                for(PointF pointF:points){
                    canvas.drawCircle(pointF.x,pointF.y,eraserWidth/2,eraserPaint);
                }
            }
        }
        if (drawingBitmap != null && drawingCanvas != null) {
            // The bitmap is wiped and every line in the presenter's list is repainted, so lines
            // removed from the list vanish on the next frame.
            drawingCanvas.drawBitmap(drawingBitmap, 0, 0, clearPaint);
            List<CurvePath> curveList = mPresenter.getLines();
            if(curveList != null && curveList.size()>0){

                for(CurvePath path:curveList){
                    if(path.getPaint()!=null){
                        drawingCanvas.drawPath(path.getPath(),path.getPaint());
                        List<Point> pointList = path.getPointList();
                        if(pointList != null && pointList.size()>0){
                            // The extra dot at the first point gives every stroke a visible mark
                            // at its start.
                            drawingCanvas.drawPoint(pointList.get(0).x,pointList.get(0).y,path.getPaint());
                        }
                    }
                }
                // The bitmap reaches the screen only when at least one line exists; it was just
                // cleared, so with no lines nothing would show anyway.
                canvas.drawBitmap(drawingBitmap, 0, 0, null);
            }
        }
    }

    public void onLayoutComplete(){
        mPresenter.onLayoutComplete();
    }

    public DrawMode getMode() {
        return mPresenter.getMode();
    }

    public void setLaserPointerMode(){
        mPresenter.setMode(DrawMode.MODE_LASER_POINTER);
    }

    public void setBrushMode(){
        mPresenter.setMode(DrawMode.MODE_BRUSH);
    }

    public void setEraserMode(){
        mPresenter.setMode(DrawMode.MODE_ERASER);
    }

    public void setNormalMode(){
        mPresenter.setMode(DrawMode.MODE_DEFAULT);
    }

    @Override
    public void setBrushColor(int color) {
        mPresenter.setColor(color);
    }

    @Override
    public void setBrushWidth(float width) {
        // The float width is truncated toward zero: 3.7 becomes 3.
        mPresenter.setWidth((int)width);
    }

    public void setEraserWidth(int width){
        // Stored here for the circles in onDraw and also sent to the presenter.
        eraserWidth = width;
        mPresenter.setEraserWidth(width);
    }

    /**
     * <br></br>功能简述:判断橡皮记录是否可以撤销
     */
    public boolean isEraserUndoable() {
        return mPresenter.isEraserUndoable();
    }

    /**
     * <br></br>功能简述:清空橡皮轨迹
     */
    public void clearEraserPaths(){
        mPresenter.clearEraserPaths();
    }

    @Override
    public void clear(boolean syncToServer) {
        mPresenter.clear(syncToServer);
        if (drawingBitmap != null) {
            // The bitmap is wiped right away, not only on the next onDraw.
            drawingCanvas.drawBitmap(drawingBitmap, 0, 0, clearPaint);
        }
        this.invalidate();
    }

    /**
     * 添加一条线
     *
     * @param curveList
     */
    public void addLine(int color,int width, List<Point> curveList) {
        mPresenter.addLine(color,width, curveList);

    }

    public void syncPC(BrushRecvPcDataEvent dataEvent){
        mPresenter.syncPCData(dataEvent);
    }

    public void setDrawRect(int width, int height) {
        // This needs layout params, which the view has once it sits in a parent. They are set only
        // when they differ from the target size, which avoids a needless layout request.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            this.setLayoutParams(layoutParams);
        }
        // A zero size keeps the old bitmap, because Bitmap.createBitmap rejects sizes that are not
        // positive.
        if (width > 0 && height > 0) {
            setDrawingCanvas(width, height);
        }
    }

    public int getDrawLinesCount(){
        return mPresenter.getLines().size();
    }

    /**
     * Receives each raw touch event before the presenter, but only while gestures go to this view.
     */
    public interface OnLandTouchEventListenter {
         void landOnTouchEvent(MotionEvent event);
    }
}
