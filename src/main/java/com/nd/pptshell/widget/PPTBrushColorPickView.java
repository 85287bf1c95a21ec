/*
 * A horizontal, scrollable palette of six fixed brush colours, each drawn as a round ColorView
 * inside one LinearLayout. A tap selects that swatch, clears the previously selected one and
 * reports the colour to the listener. setSelectedPosition selects by index without notifying
 * anyone. The colour list and the child views share indexes, so position i in either refers to the
 * same colour.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class PPTBrushColorPickView extends HorizontalScrollView implements View.OnClickListener {
    private int mCurColor;

    private OnColorChangeListener mOnColorChangeListener;

    /**
     * These sizes are in dp and are converted with DensityUtil where used: swatch side, width of
     * the selection ring, and gap between swatches.
     */
    private final static int COLOR_PICK_WIDTH = 34;
    private final static int COLOR_PICK_CHOSE_WIDTH = 3;
    private final static int COLOR_PICK_INTERVAL = 8;

    private final static String[] COLOR_LIST = new String[]{"#ffffff", "#000000"
            , "#3bff3a", "#ffff00"
            , "#2325ff", "#ff3e3e"};

    private List<Integer> mColorList = new ArrayList<Integer>();
    private LinearLayout fullLayout = null;
    public PPTBrushColorPickView(Context context) {
        this(context, null);
    }

    public PPTBrushColorPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTBrushColorPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Linear search that returns the first matching index, or -1 when the colour is not one of the
     * six.
     */
    public int getPositionByColorValue(int color){
        if(mColorList.size() > 0){
            for(int i = 0; i < mColorList.size(); i++){
                if(color == mColorList.get(i)){
                    return i;
                }
            }
        }
        return -1;
    }

    private void init(Context context) {
        updateColorList();

        fullLayout = new LinearLayout(context);
        fullLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Child i is built from mColorList entry i, which lets an index from
        // getPositionByColorValue be passed to setSelectedPosition.
        for (int i = 0; i < mColorList.size(); i++) {
            ColorView view = new ColorView(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, COLOR_PICK_WIDTH), DensityUtil.dip2px(context, COLOR_PICK_WIDTH));

            // Only swatches after the first get a left gap, so n swatches have n-1 gaps.
            if(i != 0){
                param.leftMargin = DensityUtil.dip2px(context, COLOR_PICK_INTERVAL);
            }
            view.setLayoutParams(param);
            view.setColor(mColorList.get(i));
            view.setId(i);
            view.setOnClickListener(this);
            fullLayout.addView(view);
        }
        addView(fullLayout);
    }

    private void updateColorList() {
        mColorList.clear();
        for (String color : COLOR_LIST) {
            mColorList.add(Color.parseColor(color));
        }
    }

    ColorView selectColorView = null;

    @Override
    public void onClick(View v) {
        // Only one swatch is marked at a time, because the previous one is unmarked before the
        // tapped one is marked.
        if (selectColorView != null) {
            selectColorView.setSelected(false);
        }
        selectColorView = (ColorView) v;
        mCurColor = selectColorView.getColor();
        selectColorView.setSelected(true);

        if (mOnColorChangeListener != null) {
            mOnColorChangeListener.onColorChanged(mCurColor);
        }
    }

    public void setSelectedPosition(int position) {
        // getChildAt returns null for an index outside 0..5, including the -1 from
        // getPositionByColorValue. Such a position leaves the selection and mCurColor unchanged.
        View v = fullLayout.getChildAt(position);
        if (v != null) {
            if (selectColorView != null) {
                selectColorView.setSelected(false);
            }
            selectColorView = (ColorView) v;
            selectColorView.setColor(mColorList.get(position));
            selectColorView.setSelected(true);

            mCurColor = selectColorView.getColor();
        }
    }

    public int getCurColor() {
        return mCurColor;
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        mOnColorChangeListener = onColorChangeListener;
    }

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }

    private static class ColorView extends View {
        private Paint paint;
        private int color;
        private boolean bSelected;
        /**
         * This field is static, so every swatch shares one ring width, and each constructor
         * recomputes the same value.
         */
        private static int circleWidth;

        public ColorView(Context context) {
            super(context);
            circleWidth = DensityUtil.dip2px(getContext(), COLOR_PICK_CHOSE_WIDTH);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setColor(int color) {
            this.color = color;
            invalidate();
        }

        public int getColor() {
            return color;
        }

        @Override
        public void setSelected(boolean select) {
            bSelected = select;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(color);
            int width = getWidth();
            int height = getHeight();
            // The smaller side is the circle's diameter and is used for both centre coordinates,
            // so in a taller view the circle sits at the top.
            if (width > height) {
                width = height;
            }
            // The fill radius leaves circleWidth free at the edge for the ring; for a 68px swatch
            // with a 6px ring, the fill radius is 28.
            canvas.drawCircle(width / 2, width / 2, width / 2.0f - circleWidth, paint);
            
            if (bSelected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#CCFFFFFF"));
                paint.setStrokeWidth(circleWidth);
                // A stroke is centred on its path, so radius (68 - 6) / 2 = 31 with width 6 covers
                // 28 to 34, meeting the fill and touching the bounds.
                canvas.drawCircle(width / 2, width / 2, (width - circleWidth) / 2.0f, paint);

                // The Paint is reused across draws, so FILL is restored for the next fill circle.
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }
}
