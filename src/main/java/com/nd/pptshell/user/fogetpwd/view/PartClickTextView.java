package com.nd.pptshell.user.fogetpwd.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text view whose added parts are coloured and clickable on their own.
 */
public class PartClickTextView extends TextView {

    public PartClickTextView(Context context) {
        super(context);
    }

    public PartClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends text in the given colour; a click on it calls the listener.
     */
    public void addText(String text, final int color, final OnClickListener listener) {
        SpannableString part = new SpannableString(text);
        part.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(part);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
