/*
 * Gives this layout a blurred, tinted background taken from the part of another view that lies
 * under it. A caller passes that view to blurBackgroundView, which registers a pre-draw listener.
 * On the next draw pass the listener snapshots the source view's drawing cache and hands it to
 * blur. blur shrinks the region under this layout, tints it, blurs it and installs it as this
 * layout's background. The drawing cache is destroyed after each attempt, whether or not it
 * succeeded.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.picturecontrast.algorithm.Blur;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 绘制半透明背景
 */
public class BlurBackgroundView extends RelativeLayout {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Source view whose drawing cache is sampled; null until blurBackgroundView is called.
     */
    private View bgView;
    /**
     * Kept for Blur.fastblur, which takes a Context.
     */
    private Context context;

    public BlurBackgroundView(Context context) {
        super(context);
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlurBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 绘制带模糊效果的背景
     *
     * @param bgView           需要进行处理的View
     */
    public void blurBackgroundView(View bgView) {
        this.bgView = bgView;
        // The listener goes on this layout's observer, so nothing is captured until the next draw
        // pass.
        addOnPreDrawListener();
    }

    /**
     * 绘制前添加监听
     */
    private void addOnPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onPreDraw() {
                if (bgView != null) {
                    // The listener is removed through bgView's observer so the snapshot is taken
                    // once; while bgView is null the listener stays registered and does nothing.
                    bgView.getViewTreeObserver().removeOnPreDrawListener(this);
                    bgView.setDrawingCacheEnabled(true);
                    bgView.buildDrawingCache();
                    Bitmap bmp = bgView.getDrawingCache();
                    // A failed blur is retried once with a fresh cache read; a second
                    // IllegalArgumentException is only logged and the background is left as it
                    // was.
                    try {
                        blur(bmp);
                    } catch (IllegalArgumentException e) {
                        // 重新获取一次绘制缓存再试
                        try {
                            bmp = bgView.getDrawingCache();
                            blur(bmp);
                        } catch (IllegalArgumentException e2) {
                            Log.e(TAG, "getDrawingCache failed!");
                        }
                    }
                    bgView.destroyDrawingCache();
                }
                // Returning true lets the current frame go on drawing.
                return true;
            }
        });
    }

    /**
     * 模糊效果具体处理
     *
     * @param bkg 背景图
     */
    private void blur(Bitmap bkg) {
        float scaleFactor = 8;
        // some extra blur
        float radius = 7;
        // The overlay is one eighth of this layout's measured size on each side, e.g. 800x480
        // gives 100x60, so the blur runs on far fewer pixels and the stretch back to full size
        // softens it further.
        Bitmap overlay = Bitmap.createBitmap((int) (getMeasuredWidth() / scaleFactor), (int) (getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translating before scaling maps a source pixel (x, y) to ((x - left) / 8, (y - top) /
        // 8), so the source pixel at this layout's left/top edge lands at overlay (0, 0); getLeft
        // and getTop are relative to this layout's parent.
        canvas.translate(-getLeft() / scaleFactor, -getTop() / scaleFactor); //获取blurBackgroundView相对于photoView的位置
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);//缩小画布
        Paint paint = new Paint();
        // Bitmap filtering smooths the 8x downscale instead of picking nearest pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);//背景图绘制在画布上
        // The colour is filled over the whole overlay after the image, so the tint is blurred
        // together with it.
        canvas.drawColor(getResources().getColor(R.color.transparent_act_bg));//调节黑色背景的透明度
        overlay = Blur.fastblur(context, overlay, (int) radius);
        // setBackground exists from API 16; older levels use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(new BitmapDrawable(getResources(), overlay));
        } else {
            setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
