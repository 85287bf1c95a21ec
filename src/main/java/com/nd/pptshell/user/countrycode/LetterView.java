/*
 * Draws a vertical strip of letters, one equal-height row each, and turns touches on the strip
 * into letter picks. onMeasure divides the measured height by the letter count to get the row
 * height. onDraw and onTouchEvent both use that height to map between row index and pixels, so a
 * touch at y lands on row y / itemHeight. The highlighted row is kept in selectedPosition. Touch,
 * setSelectedPosition or setSelectedLetter set it, and lifting the finger clears it to -1.
 */
package com.nd.pptshell.user.countrycode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class LetterView extends View {

    public interface OnLetterClickListener {
        void onLetterClick(String letter);
    }


    /**
     * Gets the letter under the finger on each down and move event; may be null, in which case
     * touches only move the highlight.
     */
    private OnLetterClickListener letterClickListener;
    /**
     * Index of the highlighted row; -1, or any index outside the array, highlights nothing because
     * onDraw never matches it.
     */
    private int selectedPosition = -1;
    /**
     * Static, so every LetterView instance shares it and setLetters changes all of them; holds A
     * to Z until replaced.
     */
    private static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q"
            , "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Pixel size of one row; both stay zero until the first measure pass.
     */
    private int itemHeight;
    private int itemWidth;
    private Paint bgPaint;
    private Paint wordPaint;
    private Context context;

    public LetterView(Context context) {
        super(context);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setLetterClickListener(OnLetterClickListener listener) {
        this.letterClickListener = listener;
    }

    private void init() {
        bgPaint = new Paint();
        wordPaint = new Paint();
        wordPaint.setTextSize(24f);
        wordPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        invalidate();
    }

    /**
     * srcLetter must be non-null since equals is called on it; a letter not in the array leaves
     * the selection as it was, and a redraw is requested only when the index really changes.
     */
    public void setSelectedLetter(String srcLetter) {
        for (int i = 0; i < letters.length; i++) {
            if (srcLetter.equals(letters[i])) {
                if (selectedPosition != i) {
                    selectedPosition = i;
                    invalidate();
                }
                break;
            }
        }
    }

    /**
     * Row height is recomputed here for the new count, as onMeasure does.
     */
    public void setLetters(ArrayList<String> aphbets) {
        letters = aphbets.toArray(new String[0]);
        itemHeight = getMeasuredHeight() / letters.length;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = getMeasuredWidth();
        itemHeight = getMeasuredHeight() / letters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.length; i++) {
            if (selectedPosition == i) {
                bgPaint.setColor(Color.parseColor("#92d83c"));
                wordPaint.setColor(Color.parseColor("#ffffff"));
                // A circle of radius 6dp centred on the selected row, drawn before the text so the
                // letter sits on top of it.
                canvas.drawCircle(itemWidth / 2, itemHeight * i + itemHeight / 2, DensityUtil.dip2px(context, 6), bgPaint);
            } else {
                wordPaint.setColor(Color.parseColor("#92d83c"));
            }
            Rect bounds = new Rect();
            // Only the first character is measured, so a longer entry is centred by the size of
            // its first glyph.
            wordPaint.getTextBounds(letters[i], 0, 1, bounds);
            int textWidth = bounds.width();
            int textHeight = bounds.height();
            // x centres the glyph horizontally and y puts the baseline half a glyph height below
            // the row centre, which centres it vertically; e.g. width 30 and a glyph 15 wide give
            // x = 15 - 7 = 8.
            float x = itemWidth / 2 - textWidth / 2;
            float y = itemHeight * i + itemHeight / 2 + textHeight / 2;
            canvas.drawText(letters[i], x, y, wordPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Truncation picks the row: with rows 40px high, y = 130 gives 3.25, so row 3, "D"
                // for the default letters; an out-of-range row is still stored but is never drawn
                // or reported.
                int position = (int) (y / itemHeight);
                if (selectedPosition != position) {
                    selectedPosition = position;
                }
                // The listener is called on every move event, even when the finger stays in the
                // same row.
                if (letterClickListener != null && position >= 0 && position < letters.length) {
                    letterClickListener.onLetterClick(letters[position]);
                }
                invalidate();
                break;
            // Lifting the finger clears the highlight; cancel and any other action leave it
            // unchanged.
            case MotionEvent.ACTION_UP:
                setSelectedPosition(-1);
                break;
        }
        // Returning true for every event keeps the later move and up events of the gesture coming
        // to this view.
        return true;
    }
}
