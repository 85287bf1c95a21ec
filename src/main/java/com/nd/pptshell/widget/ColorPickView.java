/*
 * Shows a horizontally scrolling row of six round color swatches and tracks which one is selected.
 * The constructor parses the fixed hex strings into color ints and builds one swatch per entry
 * inside a single LinearLayout. A tap on a swatch, or a call to setSelectedPosition, clears the
 * old swatch's highlight, highlights the new one and stores its color. Only a tap notifies the
 * listener. The swatch list and the row's children share the same order, so a list index and a
 * child index name the same color.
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

public class ColorPickView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Hex digits without the leading '#', which updateColorList adds before parsing; the order
     * here fixes each swatch's position and id.
     */
    private static final String[] COLOR_LIST = {"ffffff", "000000", "41b589", "ff7e00", "10b0b6", "ff3e3e"};
    private LinearLayout fullLayout = null;
    private List<Integer> mColorList = new ArrayList<Integer>();
    /**
     * The swatch that is currently highlighted, or null before the first selection; kept so the
     * next selection can clear its highlight.
     */
    ColorView selectColorView = null;
    /**
     * Holds 0 until a swatch is selected, which none of the listed colors equals because each
     * parses with full alpha.
     */
    private int mCurColor;
    private OnColorChangeListener mOnColorChangeListener;


    public ColorPickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickView(Context context) {
        this(context, null);
    }

    /**
     * Linear search of the parsed list that returns the first matching index, or -1 when nothing
     * matches; for example, Color.parseColor("#41b589") gives 2. The result fits
     * setSelectedPosition.
     */
    public int getPositionByColorValue(int color){
        int position = -1;
        if(mColorList.size() > 0){
            for(int i = 0; i < mColorList.size(); i++){
                if(color == mColorList.get(i)){
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * The list must be filled before the loop, because the loop builds one 40x40 dp swatch per
     * list entry.
     */
    private void init(Context context) {
        updateColorList();
        fullLayout =  new LinearLayout(context);
        fullLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mColorList.size(); i++){
            ColorView colorView = new ColorView(context);
            LinearLayout.LayoutParams layoutpar = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40f), DensityUtil.dip2px(context, 40f));
            // Every swatch except the first gets a 10 dp left gap, so the row has no leading
            // space.
            if (i != 0) {
                layoutpar.leftMargin = DensityUtil.dip2px(context, 10f);
            }
            colorView.setLayoutParams(layoutpar);
            colorView.setColor(mColorList.get(i));
            // Each swatch's view id is its list index.
            colorView.setId(i);
            colorView.setOnClickListener(this);
            fullLayout.addView(colorView);
        }
        addView(fullLayout);
    }

    private void updateColorList() {
        mColorList.clear();
        for(String strColor : COLOR_LIST){
            mColorList.add(Color.parseColor("#" + strColor));
        }
    }

    /**
     * Clears the old highlight, highlights the tapped swatch, stores its color and then reports
     * that color to the listener if one is set.
     */
    @Override
    public void onClick(final View colorView) {
        if(selectColorView != null){
            selectColorView.setSelected(false);
        }
        selectColorView = (ColorView)colorView;
        mCurColor = selectColorView.getColor();
        selectColorView.setSelected(true);
        if(mOnColorChangeListener != null){
            mOnColorChangeListener.onColorChanged(mCurColor);
        }
    }

    /**
     * An index outside the row makes getChildAt return null, so nothing changes. A valid index
     * moves the highlight and stores the color but does not call the listener.
     */
    public void setSelectedPosition(final int selectedPosition) {
        View colorView = fullLayout.getChildAt(selectedPosition);
        if(colorView != null){
            if(selectColorView != null){
                selectColorView.setSelected(false);
            }
            selectColorView = (ColorView)colorView;

            selectColorView.setColor(mColorList.get(selectedPosition));

            selectColorView.setSelected(true);
            mCurColor = selectColorView.getColor();
        }
    }

    public interface OnColorChangeListener{
        void onColorChanged(int curColor);
    }

    private static class ColorView extends View{
        private boolean bSelected;
        /**
         * Static, so it is shared by every swatch and reset by each constructor to 3.5 dp in
         * pixels.
         */
        private static int circleWidth;
        private static int circleWidth1 ;
        private static int circleWidth2 ;
        private int color;
        private Paint paint;

        public ColorView(Context context) {
            super(context);
            circleWidth = DensityUtil.dip2px(getContext(), 3.5f);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setColor(int color) {
            this.color = color;
            invalidate();
        }

        public int getColor(){
            return this.color;
        }

        @Override
        public void setSelected(boolean selected){
            bSelected = selected;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(color);
            int canvasW = getWidth();
            int canvasH = getHeight();
            int dimension = canvasW > canvasH ? canvasH : canvasW;
            // 视图宽度
            int w = dimension;
            // 视图高度
            int h = dimension;
            int margin = DensityUtil.dip2px(getContext(), 5f);
            canvas.drawCircle(w / 2, h / 2, w / 2 - margin, paint);
            if (bSelected) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#FFFFFF"));
                paint.setStrokeWidth(circleWidth);
                canvas.drawCircle(w / 2, h / 2, w / 2 - margin, paint);
                // Restores the fill style because the same Paint is reused for the next draw's
                // filled circle.
                paint.setStyle(Paint.Style.FILL);
            }
        }
    }

    public int getCurColor(){
        return mCurColor;
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener){
        mOnColorChangeListener = onColorChangeListener;
    }
}
