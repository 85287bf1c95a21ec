/*
 * A drawing view that is also the view side of the brush contract. It creates its own
 * BrushPresenter, passes touches and settings to it, and paints the laser dot and the strokes the
 * presenter keeps. While ConstantUtils.GESTURE_STATUS is set, touches are declined so they pass on
 * to other views. onDraw has two paths, chosen by isSetupEraser. With it off, strokes go straight
 * to the screen canvas. With it on, they are replayed onto an offscreen bitmap that is cleared
 * each frame and then copied, so setDrawRect or setDrawingCanvas must have sized that bitmap
 * first. The presenter calls back through updateScreen, width and height.
 */
package com.nd.pptshell.tools.brush.view.draw;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.command.LandToolbarCommand;
import com.nd.pptshell.event.LandOnTouchEvent;
import com.nd.pptshell.tools.brush.model.CurvePath;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.presenter.BrushPresenter;
import com.nd.pptshell.tools.brush.presenter.IBrushContract;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrushDrawView extends View implements IBrushContract.IView {
    private static final String Tag = "BrushDrawView";
    private IBrushContract.IPresenter mPresenter;
    // 激光笔
    private Paint mLaserPaint;
    /**
     * Stored in pixels after conversion in setLaserWidth; onDraw uses it for the laser dot's
     * offset and radius.
     */
    private int laserWidth;// 画笔半径
    private int laserColor;

    //橡皮擦
    private boolean isSetupEraser; //是否启用橡皮擦
    /**
     * The offscreen layer is used only while isSetupEraser is on. It is created by
     * setDrawingCanvas and stays null until then.
     */
    private Bitmap drawingBitmap;
    private Canvas drawingCanvas;
    private Paint clearPaint;
    private OnLandTouchEventListenter mOnLandTouchEventListenter;
    public BrushSettingViewShowListener brushSettingListener;
    /**
     * Refreshed from brushSettingListener at the start of every touch event.
     */
    private boolean isSettingViewShow = false;
    private Context context;

    /**
     * The presenter is created in the constructor, so it exists whenever this setter can be
     * called.
     */
    public void setSetupEraser(boolean isPutScreen) {
        this.isSetupEraser = isPutScreen;
        mPresenter.setPartErasure(isPutScreen);
    }

    public void setLaserWidth(int laserWidth) {
        // The argument is converted with DeviceUtil.dp2px before the comparison. The view is
        // redrawn only when the pixel value actually changes.
        int laserWidthPx = DeviceUtil.dp2px(context, laserWidth);
        if (this.laserWidth != laserWidthPx) {
            this.laserWidth = laserWidthPx;
            invalidate();
        }

    }

    public void setLaserColor(int laserColor) {
        if (this.laserColor != laserColor) {
            this.laserColor = laserColor;
            // While the eraser flag is on, the colour is kept only for the local laser dot and is
            // not sent to the presenter.
            if (!isSetupEraser) {
                mPresenter.setLaserColor(laserColor);
            }
            invalidate();
        }
    }

    public void setEraserSizeValue(int size) {
        mPresenter.setEraserSize(size);
    }

    public int cancelEraser() {
        return mPresenter.doCancelEraser();
    }

    public BrushDrawView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BrushDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The presenter is built here, not injected, so every mPresenter call after construction has a
     * target and the contract's setPresenter is ignored.
     */
    private void init() {
        // 初始化画笔等类
        mPresenter = new BrushPresenter(this, this.context);
        // 屏幕方向
        mPresenter.setScreenOrientation(ScreenUtils.getScreenOrientation(this.context));
        // 激光笔
        if (mLaserPaint == null) {
            mLaserPaint = new Paint();
            mLaserPaint.setAntiAlias(true); // 锯齿不显示
            mLaserPaint.setStyle(Paint.Style.FILL);
        }
        // 橡皮擦
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public void syncPC(BrushRecvPcDataEvent o) {
        mPresenter.syncPCData(o);
    }

    /**
     * 设置画笔区域
     *
     * @param w 宽度
     * @param h 高度
     */
    public void setDrawingCanvas(int w, int h) {
        // BrushDrawView类初始化画布视图
        drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Each call allocates a new bitmap and drops any pixels drawn before. The presenter then
        // gets the new size through coordinateTransform, and w and h must be positive.
        drawingCanvas = new Canvas(drawingBitmap);
        mPresenter.coordinateTransform(w, h);
        invalidate();
    }

    /**
     * Deliberately empty: the presenter created in init stays in use.
     */
    @Override
    public void setPresenter(IBrushContract.IPresenter presenter) {

    }

    @Override
    public void updateScreen() {
        // 刷新整个视图
        invalidate();
    }

    @Override
    public int width() {
        return this.getWidth();
    }

    @Override
    public int height() {
        return this.getHeight();
    }

    public void open() {
        mPresenter.open();
    }

    public void close() {
        mPresenter.close();
    }

    public void setOnLandTouchEventListenter(OnLandTouchEventListenter listener) {
        mOnLandTouchEventListenter = listener;
    }

    public void setBrushSettingListener(BrushSettingViewShowListener brushSettingListener) {
        this.brushSettingListener = brushSettingListener;
    }

    /**
     * 手指点击事件，交给presenter处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener is asked on every event, so the panel state is current when a down press is
        // handled.
        if (brushSettingListener != null) {
            // 画笔设置界面是否展开
            isSettingViewShow = brushSettingListener.isSettingViewShow();
        }
        // 手势状态下不处理，事件继续传递
        if (!ConstantUtils.GESTURE_STATUS) {
            // Returning false in gesture mode leaves the event unconsumed, so views further along
            // the dispatch chain can take it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 设置界面或工具栏展开时，分发点击画布事件
                    if (isSettingViewShow || LandToolbarCommand.isShowingToolbar()) {
                        EventBus.getDefault().post(new LandOnTouchEvent(true));
                        if (mOnLandTouchEventListenter != null) {
                            mOnLandTouchEventListenter.landOnTouchEvent();
                        }
                    }
                    break;
            }
            mPresenter.doTouchEvent(event);
            // In default mode the presenter still receives the event, but this view requests no
            // redraw.
            if (mPresenter.getMode() != DrawMode.MODE_DEFAULT) {
                invalidate();
            }
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 刷新attribute
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            mPresenter.setScreenOrientation(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            mPresenter.setScreenOrientation(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        if (!isSetupEraser) {

            // 激光笔
            if (mPresenter.isShowLaserPointer()) {
                // laserWidth / 2 is integer division, and the radius is laserWidth + 5. For
                // example, width 21 at pointer (100, 100) draws a circle centred at (90, 90) with
                // radius 26.
                float laser_x = mPresenter.getLaserPointerX() - laserWidth / 2;
                float laser_y = mPresenter.getLaserPointerY() - laserWidth / 2;
                mLaserPaint.setColor(laserColor);
                canvas.drawCircle(
                        laser_x,
                        laser_y,
                        laserWidth + 5,
                        mLaserPaint);
            }

            // 绘图/画笔
            List<CurvePath> curvePathList = mPresenter.getLines();
            if (curvePathList != null && curvePathList.size() > 0) {
                for (CurvePath curvePath : curvePathList) {
                    if (curvePath.getPaint() != null) {
                        // 画直线/弧线
                        canvas.drawPath(curvePath.getPath(), curvePath.getPaint());
                        // The stroke's start point is drawn as a dot, with the same paint as its
                        // path.
                        canvas.drawPoint(
                                curvePath.getStartPoint().x,
                                curvePath.getStartPoint().y, curvePath.getPaint());
                    }
                }
            }

        } else {

            // 激光笔
            if (mPresenter.isShowLaserPointer()) {
                float laser_x = mPresenter.getLaserPointerX() - laserWidth / 2;
                float laser_y = mPresenter.getLaserPointerY() - laserWidth / 2;
                mLaserPaint.setColor(laserColor);
                canvas.drawCircle(
                        laser_x,
                        laser_y,
                        laserWidth + 5,
                        mLaserPaint);
            }

            // Without an offscreen bitmap, this path shows only the laser dot.
            if (drawingBitmap != null && drawingCanvas != null) {
                // The CLEAR paint wipes the offscreen bitmap, so the list below rebuilds it from
                // scratch each frame.
                drawingCanvas.drawBitmap(drawingBitmap, 0, 0, clearPaint);
                // 开始画画
                List<CurvePath> curveList = mPresenter.getLines();
                if (curveList != null && curveList.size() > 0) {
                    for (CurvePath curvePath : curveList) {
                        if (curvePath.getPaint() != null) {
                            // 画直线/弧线
                            drawingCanvas.drawPath(curvePath.getPath(), curvePath.getPaint());
                            // 画点
                            List<Point> curPointList = curvePath.getPointList();
                            if (curPointList != null && curPointList.size() > 0) {
                                drawingCanvas.drawPoint(
                                        curPointList.get(0).x,
                                        curPointList.get(0).y, curvePath.getPaint());
                            }

                        }
                    }
                    // The bitmap is copied only when the list has strokes, so an empty list shows
                    // nothing from it.
                    canvas.drawBitmap(drawingBitmap, 0, 0, null);
                }
            }
        }
    }

    public DrawMode getMode() {
        return mPresenter.getMode();
    }

    public void setLaserPointerMode() {
        mPresenter.setMode(DrawMode.MODE_LASER_POINTER);
    }

    public void setBrushMode() {
        mPresenter.setMode(DrawMode.MODE_BRUSH);
    }

    public void setEraserMode() {
        mPresenter.setMode(DrawMode.MODE_ERASER);
    }

    public void setNormalMode() {
        mPresenter.setMode(DrawMode.MODE_DEFAULT);
    }

    public void setBrushColor(int color) {
        mPresenter.setColor(color);
    }

    public void setBrushWidth(float width) {
        // The width is truncated before it is passed on, for example 3.9 becomes 3.
        mPresenter.setWidth((int) width);
    }

    public void setEraserWidth(int width) {
        mPresenter.setEraserWidth(width);
    }

    /**
     * Besides clearing the presenter's strokes, this wipes the offscreen bitmap. drawingCanvas is
     * always created together with drawingBitmap.
     */
    public void clear(boolean syncToServer) {
        mPresenter.clear(syncToServer);
        if (drawingBitmap != null) {
            drawingCanvas.drawBitmap(drawingBitmap, 0, 0, clearPaint);
        }
        invalidate();
    }

    /**
     * @param color 画笔颜色
     */
    public void addLine(int color, int width, List<Point> mCurPointList) {
        mPresenter.addLine(color, width, mCurPointList);
    }

    /**
     * 设置画图区域
     */
    public void setDrawRect(int width, int height) {
        // Layout params are reassigned only when they differ, which avoids a needless relayout.
        // The bitmap is still rebuilt on every call with a positive size.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
        if (width > 0 && height > 0) {
            setDrawingCanvas(width, height);
        }
    }

    public int getDrawLinesCount() {
        // Counts the presenter's current strokes, including ones not yet drawn.
        return mPresenter.getLines().size();
    }

    public interface OnLandTouchEventListenter {
        void landOnTouchEvent();
    }

    /**
     * Queried by onTouchEvent to decide whether a down press should be announced.
     */
    public interface BrushSettingViewShowListener {
        boolean isSettingViewShow();
    }
}
