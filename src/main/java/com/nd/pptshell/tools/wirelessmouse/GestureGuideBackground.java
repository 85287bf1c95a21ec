/*
 * Custom overlay view for the gesture guide. On every draw it puts itself on a hardware layer,
 * fills the whole canvas with the wireless-mouse indicator background color, then draws a 31 px
 * radius circle with a paint set to the DST_IN transfer mode. The circle's position comes from the
 * orientation flag, read from XML attributes, and from the device width that DeviceUtil reports.
 */
package com.nd.pptshell.tools.wirelessmouse;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.util.DeviceUtil;

/**
 * 操作提示背景view
 */

public class GestureGuideBackground extends View {
    /**
     * Paint used only for the circle, with the DST_IN mode set once in initView.
     */
    private Paint mPaint;
    /**
     * Stays false when the layout does not set isPort: initView only visits attributes that are
     * present, so the true default given to getBoolean is not used for a missing one.
     */
    private boolean isPort;
    private Context mContext;
    private Xfermode xfermode;

    public GestureGuideBackground(Context context) {
        super(context);
        mContext = context;
        initView(mContext, null);
    }

    public GestureGuideBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GestureGuideView, 0, 0);

        try {
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.GestureGuideView_isPort) {
                    isPort = typedArray.getBoolean(attr, true);
                } else {
                    Log.i("GestureGuideBackground", "error!!!");
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        mPaint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(xfermode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Puts the view on a hardware layer before drawing, so the DST_IN circle is composited
        // inside this view's own layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        super.onDraw(canvas);
        canvas.drawColor(ContextCompat.getColor(mContext, R.color.wireless_mouse_indicator_bg));
        //绘制Indicator
        if (isPort) {
            // Portrait centers the circle 62 px left of the right edge and 85 px down; landscape
            // uses 85 px in and 37 px down. On a 1080 px wide device the portrait center x is
            // 1018.
            canvas.drawCircle(DeviceUtil.getWidth(mContext) - 62
                    , 85
                    , 31
                    , mPaint
            );
        } else {
            canvas.drawCircle(DeviceUtil.getWidth(mContext) - 85
                    , 37
                    , 31
                    , mPaint
            );
        }
    }
}
