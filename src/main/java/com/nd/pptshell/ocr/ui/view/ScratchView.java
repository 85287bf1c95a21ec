/*
 * An image view with crop gestures on which the user scratches strokes that erase the image
 * beneath; it can save the image with those strokes cut out. Each touch-down starts a PathInfo
 * stroke in mPathInfoList, each move beyond the touch slop extends it, and the listener hears of
 * every change. onDraw clears the canvas, draws the image, then draws the strokes with a DST_OUT
 * paint. generateResultBitmap redraws the drawable and strokes on a worker thread into a bitmap of
 * the drawable's own size, maps view coordinates by the current scale, and reports back on the
 * main thread.
 */
package com.nd.pptshell.ocr.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.nd.pptshell.ocr.ui.view.crop.GestureCropImageView;
import com.nd.pptshell.ocr.utils.ImageUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮框View
 *
 */
public class ScratchView extends GestureCropImageView {
    /**
     * Strokes in drawing order; cancelLastScratch removes the last one. Listeners receive this
     * same list object, not a copy.
     */
    private List<PathInfo> mPathInfoList;

    /**
     * Minimum move, in pixels on either axis, before a new point is added.
     */
    private int mTouchSlop;

    /**
     * The stroke being drawn; set on ACTION_DOWN and cleared on ACTION_UP.
     */
    private PathInfo mCurPathInfo;
    private OnPathChangeListener mOnPathChangeListener;

    /**
     * Width for strokes started from now on. Each PathInfo copies it at ACTION_DOWN, so earlier
     * strokes keep their width.
     */
    private int mBrushWidth = 6;
    private Paint mClearPaint;
    /**
     * Cached result canvas and bitmap, reused across saves until onDraw sees the canvas size
     * change.
     */
    private Canvas mResultCanvas;
    private Bitmap mResultBitmap;
    /**
     * Canvas size from the last onDraw; generateResultBitmapInner uses it to map stroke
     * coordinates into the bitmap.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    private OnBitmapGenerateCallback mOnBitmapGenCallback;
    /**
     * When false, onDraw neither clears the canvas nor draws strokes. The image then shows uncut
     * while the strokes are kept.
     */
    private boolean mIsScratchEnabled = true;

    public ScratchView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ScratchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();

        mPathInfoList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速
        }

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();

        if (mClearPaint == null) {
            mClearPaint = new Paint();
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passed to the crop view first so its gestures still work. Returning true keeps the rest
        // of the gesture's events coming here.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The paint width is copied at this point, so a later setBrushWidth does not
                // change this stroke.
                PathInfo pathInfo = new PathInfo();
                pathInfo.getPaint().setStrokeWidth(mBrushWidth);
                pathInfo.addPoint(event.getX(), event.getY());
                synchronized (mPathInfoList) {
                    mPathInfoList.add(pathInfo);
                }
                mCurPathInfo = pathInfo;
                postInvalidate();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(event.getX() - mCurPathInfo.getLastX());
                float dy = Math.abs(event.getY() - mCurPathInfo.getLastY());
                // Moves of the slop or less are dropped. With a slop of 8, a move of 5 by 6 adds
                // nothing, and the next check is still made against the last added point.
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    synchronized (mPathInfoList) {
                        mCurPathInfo.addPoint(event.getX(), event.getY());
                    }
                    postInvalidate();
                    if (mOnPathChangeListener != null) {
                        mOnPathChangeListener.onPathChange(mPathInfoList);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                // Only ends the stroke; its path stays in the list.
                mCurPathInfo = null;
            }
            break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsScratchEnabled) {
            // Clears the layer to transparent before the image is drawn, so the strokes drawn
            // after it with DST_OUT leave see-through holes.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        super.onDraw(canvas);

        if (mIsScratchEnabled) {
            for (int i = 0; i < mPathInfoList.size(); ++i) {
                PathInfo pathInfo = mPathInfoList.get(i);
                canvas.drawPath(pathInfo.getPath(), pathInfo.getPaint());
            }
        }

        // A size change discards the cached result bitmap. The lock on this keeps the bitmap from
        // being recycled while the save thread uses it.
        if (canvas.getWidth() != mCanvasWidth || canvas.getHeight() != mCanvasHeight) {
            synchronized (this) {
                mResultCanvas = null;
                if (mResultBitmap != null) {
                    mResultBitmap.recycle();
                    mResultBitmap = null;
                }
            }
        }

        mCanvasWidth = canvas.getWidth();
        mCanvasHeight = canvas.getHeight();
    }

    public void setBrushWidth(int brushWidth) {
        mBrushWidth = brushWidth;
    }

    public void cancelLastScratch() {
        // The size check makes undo on an empty list a no-op with no listener call.
        if (mPathInfoList.size() > 0) {
            synchronized (mPathInfoList) {
                mPathInfoList.remove(mPathInfoList.size() - 1);
            }
            postInvalidate();
            if (mOnPathChangeListener != null) {
                mOnPathChangeListener.onPathChange(mPathInfoList);
            }
        }
    }

    public void clearScratch() {
        if (mPathInfoList.size() > 0) {
            synchronized (mPathInfoList) {
                mPathInfoList.clear();
            }
            postInvalidate();
            if (mOnPathChangeListener != null) {
                mOnPathChangeListener.onPathChange(mPathInfoList);
            }
        }
    }

    public void setScratchEnabled(boolean enabled) {
        mIsScratchEnabled = enabled;
        postInvalidate();
    }

    public float getScratchPercent() {
        // Stroke count scaled against 30: 3 strokes give 10 and 45 give 150, with no upper cap.
        return (float)mPathInfoList.size() / 30 * 100;
    }

    public void setOnPathChangeListener(OnPathChangeListener listener) {
        this.mOnPathChangeListener = listener;
    }

    public void generateResultBitmap(final String savePath, final OnBitmapGenerateCallback callback) {
        mOnBitmapGenCallback = callback;
        // The lock on this is held while the bitmap is built and saved, so onDraw cannot recycle
        // it during the write. The outcome is posted to the main looper, so the callback runs on
        // the UI thread.
        new Thread() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                final boolean isSave;
                synchronized (ScratchView.this) {
                    final Bitmap bitmap = generateResultBitmapInner();
                    isSave = ImageUtil.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, savePath);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        if (isSave) {
                            callback.onSuccess(savePath);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }.start();
    }

    private Bitmap generateResultBitmapInner() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        // Built once at the drawable's intrinsic size and reused until onDraw drops it.
        if (mResultCanvas == null) {
            int resultBitmapWidth = drawable.getIntrinsicWidth();
            int resultBitmapHeight = drawable.getIntrinsicHeight();
            mResultBitmap = Bitmap.createBitmap(resultBitmapWidth, resultBitmapHeight, Bitmap.Config.ARGB_8888);
            mResultCanvas = new Canvas(mResultBitmap);
        }

        // Cleared each time so strokes from an earlier save do not remain.
        mResultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawable.draw(mResultCanvas);

        mResultCanvas.save();
        // Undoes the view zoom and shifts so the canvas center lands on the bitmap center. A
        // 1000x800 canvas at scale 2 and a 600x400 bitmap give s 0.5, dx 50 and dy 0, so view
        // point (500,400) maps to (300,200).
        float scale = 1.0f / getCurrentScale();
        float dx = 0 - (mCanvasWidth * scale / 2 - mResultBitmap.getWidth() / 2);
        float dy = 0 - (mCanvasHeight * scale / 2 - mResultBitmap.getHeight() / 2);
        mResultCanvas.translate(dx, dy);
        mResultCanvas.scale(scale, scale);
        synchronized (mPathInfoList) {
            for (int i = 0; i < mPathInfoList.size(); ++i) {
                PathInfo pathInfo = mPathInfoList.get(i);
                mResultCanvas.drawPath(pathInfo.getPath(), pathInfo.getPaint());
            }
        }
        mResultCanvas.restore();

        return mResultBitmap;
    }

    /**
     * One stroke with its own path and erasing paint. White only supplies opaque alpha: DST_OUT
     * removes the destination where the source is opaque and keeps it where the source is
     * transparent.
     */
    public static class PathInfo {
        private Path mPath;
        private Paint mPaint;
        private float mLastX;
        private float mLastY;

        public PathInfo() {
            mPath = new Path();
            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mPaint.setAntiAlias(true); // 防锯齿
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE); // 空心
            mPaint.setStrokeJoin(Paint.Join.ROUND); // 转弯处变成圆角
            mPaint.setStrokeCap(Paint.Cap.ROUND); // 覆盖线的尾端图形
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The first point is a moveTo. Each later point adds a curve with the previous point as
         * control, ending halfway to the new point. So (0,0) then (10,0) draws to (5,0), and the
         * last half-segment stays undrawn.
         */
        public void addPoint(float x, float y) {
            if (mPath.isEmpty()) {
                mPath.moveTo(x, y);
            } else {
                mPath.quadTo(mLastX, mLastY, (mLastX + x) / 2, (mLastY + y) / 2);
            }
            mLastX = x;
            mLastY = y;
        }

        public Path getPath() {
            return mPath;
        }

        public Paint getPaint() {
            return mPaint;
        }

        public float getLastX() {
            return mLastX;
        }

        public float getLastY() {
            return mLastY;
        }
    }

    /**
     * Called after a point is added, after the last stroke is removed, or after all strokes are
     * cleared; receives the live list.
     */
    public interface OnPathChangeListener {
        void onPathChange(List<PathInfo> pathInfoList);
    }

    /**
     * Runs on the main thread: onSuccess with the save path, or onFailure when saving failed.
     */
    public interface OnBitmapGenerateCallback {
        void onSuccess(String savePath);
        void onFailure();
    }
}
