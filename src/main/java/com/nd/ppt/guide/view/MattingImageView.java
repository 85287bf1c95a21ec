/*
 * Draws the view's drawable as a bitmap with shaped transparent holes cut where the given
 * rectangles lie. startMattingShape stores the rectangles and calls invalidate, which drops the
 * cached bitmap. The next onDraw renders the drawable into a fresh view-sized bitmap, erases each
 * shape by drawing a createMask bitmap with a DST_OUT paint, caches the result through a weak
 * reference and draws it. The hole shape follows cutType and roundRadius, so setCutType and
 * setRoundRadius must come before startMattingShape to affect the next rebuild.
 */
package com.nd.ppt.guide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nd.ppt.guide.bean.ViewLayoutInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：ImageView抠图控件
 * <p>iv_matting.setCutType(MattingImageView.CutType.CIRCLE);
 * iv_matting.setRoundRadius(60);
 * iv_matting.startMattingShape();</p>
 */

public class MattingImageView extends ImageView {

    private static final String TAG = MattingImageView.class.getSimpleName();

    protected Context mContext;
    private Paint mPaint;
    /**
     * Rendered bitmap with the holes already cut, held weakly so it can be collected between
     * draws; onDraw then rebuilds it.
     */
    private WeakReference<Bitmap> mWeakBitmap;
    private List<ViewLayoutInfo> cutOutViewInfoList;//需要抠出来的view列表，这些区域将被抠成透明

    /**
     * 抠图类型
     * 1.圆形
     * 2.矩形
     * 3.圆角矩形
     * 4.椭圆
     */
    private Enum cutType = CutType.RECT;

    public enum CutType {
        CIRCLE, RECT, ROUND_RECT, OVAL
    }

    /**
     * Corner radius in pixels, used only for ROUND_RECT; the default 0 gives square corners.
     */
    private int roundRadius;

    /**
     * DST_OUT keeps destination pixels where the source is transparent and clears them where the
     * source is opaque, so the white shape in a mask becomes a hole.
     */
    private static final Xfermode sXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * 创建View时使用该构造方法
     */
    public MattingImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 在布局文件中使用该构造方法
     */
    public MattingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MattingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void invalidate() {
        // Every invalidation drops the cache, so the next onDraw re-renders the drawable and
        // re-cuts the holes with the current list and shape.
        mWeakBitmap = null;
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不要在编辑器中刷新这个控件,因为它是自定义绘制的
        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }

        // 画布需要清除
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 保存图层
        final int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // sc is restored in finally, so the layer is popped even on the early return or an
        // OutOfMemoryError.
        try {
            Bitmap bitmap = null;

            if (mWeakBitmap != null) {
                bitmap = mWeakBitmap.get();
            }

            Canvas bitmapCanvas = null;
            // Rebuild only when there is no live cached bitmap; otherwise bitmapCanvas stays null,
            // and that is what keeps masks off a cached bitmap.
            if (bitmap == null || bitmap.isRecycled()) {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // The bitmap matches the view size and the drawable is stretched to fill it,
                    // so mask coordinates are view pixels.
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    bitmapCanvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, getWidth(), getHeight());
                    drawable.draw(bitmapCanvas);
                    //缓存图片的弱引用
                    mWeakBitmap = new WeakReference<>(bitmap);
                }
            }

            mPaint.reset();
            mPaint.setFilterBitmap(false);
            mPaint.setXfermode(sXfermode);

            //如果一系列需要扣图的view不为空
            if (cutOutViewInfoList != null && cutOutViewInfoList.size() > 0) {
                //循环处理每一个需要扣图的view，把它们所在区域从图片中抠掉
                for (ViewLayoutInfo viewLayoutInfo : cutOutViewInfoList) {

                    Bitmap scaledBitmap = createMask(viewLayoutInfo.getX(), viewLayoutInfo.getY(),
                            viewLayoutInfo.getWidth(), viewLayoutInfo.getHeight());
                    // Holes are drawn only when the bitmap was rebuilt in this pass, because a
                    // cached bitmap already carries them.
                    if (bitmapCanvas != null) {
                        bitmapCanvas.drawBitmap(scaledBitmap, 0, 0, mPaint);
                    }
                }
            }

            //没有可绘制的图片时不再继续绘制
            if (bitmap == null) {
                return;
            }

            // The bitmap is drawn onto the layer in normal source-over mode; keeping DST_OUT here
            // would erase the layer instead.
            mPaint.setXfermode(null);

            canvas.drawBitmap(bitmap, 0.0f, 0.0f, mPaint);
        } catch (OutOfMemoryError e) {
            // Running out of memory while allocating bitmaps ends this frame without drawing, and
            // the finally block still restores the canvas.
            System.gc();
        } finally {
            // 恢复图层
            canvas.restoreToCount(sc);
        }
    }

    /**
     * Returns a newly allocated, view-sized transparent bitmap with one opaque white shape inside
     * the box at (x, y) of size w by h, chosen by cutType.
     */
    public Bitmap createMask(float x, float y, float w, float h) {
        //create a bitmap with the required size
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        //w.r.t bitmap create canvas
        Canvas canvas1 = new Canvas(mask);

        //create your paint
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setAntiAlias(true);
        paint1.setColor(0xffffffff);

        RectF shapeRect = new RectF(x, y, x + w, y + h);

        if (cutType == CutType.RECT) {
            //draw your rect here
            canvas1.drawRect(shapeRect, paint1);
        } else if (cutType == CutType.ROUND_RECT) {
            //draw your round rect here
            canvas1.drawRoundRect(shapeRect, roundRadius, roundRadius, paint1);
        } else if (cutType == CutType.CIRCLE) {
            //draw your circle here
            float shapeRadius;
            // The radius is half the shorter side and the circle is anchored to the box's top-left
            // corner: for w=100 and h=60 the radius is 30 and the centre is (x+30, y+30).
            if (w <= h) {
                shapeRadius = w / 2;
            } else {
                shapeRadius = h / 2;
            }
            canvas1.drawCircle(x + shapeRadius, y + shapeRadius, shapeRadius, paint1);
        } else if (cutType == CutType.OVAL) {
            //draw your oval here
            canvas1.drawOval(shapeRect, paint1);
        } else {
            // Any cutType other than the four constants, including null, falls back to a
            // rectangle.
            canvas1.drawRect(shapeRect, paint1);
        }

        return mask;
    }

    /**
     * 设置抠图类型：目前支持 圆形、矩形、圆角矩形、椭圆 抠图
     */
    public void setCutType(Enum cutType) {
        this.cutType = cutType;
    }

    /**
     * 设置抠图圆角
     */
    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * 必须调用这个方法才能实现抠图功能
     */
    public void startMattingShape(ViewLayoutInfo... viewLayoutInfos) {
        // Arrays.asList wraps the varargs array; a call with no arguments stores an empty list, so
        // nothing is cut.
        cutOutViewInfoList = Arrays.asList(viewLayoutInfos);
        invalidate();
    }
}
