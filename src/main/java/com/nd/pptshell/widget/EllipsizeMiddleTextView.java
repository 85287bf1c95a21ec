/*
 * Shortens text that would run past a line limit by keeping its start and end and joining them
 * with "...". One overload lets the view lay out the full text and then trims by its real line
 * breaks. The other estimates from the paint's text width and a given line width, without waiting
 * for layout.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 超出行数时中间省略显示
 */
public class EllipsizeMiddleTextView extends TextView{

    public EllipsizeMiddleTextView(Context context) {
        super(context);
    }

    public EllipsizeMiddleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeMiddleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentText(final CharSequence text, final int maxLines ){
        // Hidden while the full text is laid out, so the untrimmed version is never seen; post
        // runs the check later on the UI thread, when the line count and layout reflect the new
        // text.
        setVisibility(INVISIBLE);
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                if(getLineCount() > maxLines){
                    // endPos is how many characters fit in maxLines lines, and half of that is
                    // kept from each end; with length 100 and 40 fitting, the result is the first
                    // 20 chars, "..." and the last 20.
                    int endPos = getLayout().getLineEnd(maxLines - 1);
                    CharSequence str1;
                    CharSequence str2 = "...";
                    try {
                        str1 = text.subSequence(0, endPos);
                    } catch (Exception e) {
                        str2 = "";
                        str1 = text;
                    }
                    setText(text.subSequence(0, str1.length()/2));
                    append(str2);
                    append(text.subSequence(text.length()- str1.length()/2
                            , text.length()));
                }
                setVisibility(VISIBLE);
            }
        });
    }

    public void setContentText(final CharSequence text, final int w, final int maxLines){

        Paint textPaint = getPaint();
        float width = textPaint.measureText(text.toString());
        // Total text width divided by line width estimates the lines needed; 900 px at w 200 is
        // 4.5 lines, which is over maxLines 3.
        if(width / (w * 1.0f) > maxLines){
            // breakText counts the characters that fit in w * maxLines pixels; with 60 fitting,
            // half minus one (29 chars) is kept from each end around "...".
            int endPos = textPaint.breakText(text.toString(), true, w * maxLines, null);
            CharSequence str1;
            CharSequence str2 = "...";
            try {
                str1 = text.subSequence(0, endPos);
            } catch (Exception e) {
                str2 = "";
                str1 = text;
            }
            setText(text.subSequence(0, str1.length()/2 - 1));
            append(str2);
            append(text.subSequence(text.length()- str1.length()/2 + 1
                    , text.length()));
        }else {
            setText(text);
        }
    }
}
