/*
 * Wraps an inflated verification-code input with a hint line above it, exposing the input's text,
 * focus and completion callback through this container. The inner input reports focus and text
 * changes to this view. This view refreshes the hint on focus changes and relays each event to at
 * most one external focus listener and one external text watcher. For focus events it passes
 * itself, not the inner input, as the source.
 */
package com.nd.pptshell.user.register.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;

public class UserCheckCodeView extends LinearLayout implements View.OnFocusChangeListener, TextWatcher{

    private ImageView leftIcon;
    private TextView descView;
    private CheckCodeInputView inputView;

    private OnFocusChangeListener focusChangeListener;
    private TextWatcher textWatcher;
    private String textChangeHint;

    public UserCheckCodeView(Context context) {
        super(context);
        init(context);
    }

    public UserCheckCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pptshell_user_check_code_view, this);
        leftIcon = (ImageView) findViewById(R.id.check_code_left_icon);
        descView = (TextView) findViewById(R.id.check_code_top_hint);

        // This container is registered as the inner input's listener, and the setters below only
        // store the external callbacks that it relays to.
        inputView = (CheckCodeInputView) findViewById(R.id.check_code_input_view);
        inputView.setOnFocusChangeListener(this);
        inputView.addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * Holds a single watcher; a later call replaces the earlier one instead of adding to it.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Only stored; it is shown on the next focus change of the input.
     */
    public void setTextChangeHint(String text) {
        this.textChangeHint = text;
    }

    public String getText() {
        return inputView.getText();
    }

    @Override
    public void clearFocus() {
        inputView.clearFocus();
    }

    @Override
    public boolean hasFocus() {
        return inputView.hasFocus();
    }

    /**
     * Errors use full opacity and their own color, while setInfoText dims the line to 0.6 alpha.
     */
    public void setErrText(String errText) {
        descView.setAlpha(1.0f);
        descView.setTextColor(Color.parseColor("#f87144"));
        descView.setText(errText);
    }

    public void setInfoText(String infoText) {
        descView.setAlpha(0.6f);
        descView.setTextColor(Color.parseColor("#a69d8b"));
        descView.setText(infoText);
    }

    public void setCheckCodeListener(CheckCodeInputView.CheckCodeListener listener) {
        inputView.setOnCompleteListener(listener);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The hint is refreshed before the external listener runs, so an error text the listener
        // sets here stays visible.
        resetFocusHint();
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(this, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    private void resetInfoHint() {
        if (TextUtils.isEmpty(inputView.getText())) {
            setInfoText("");
        } else if (!TextUtils.isEmpty(textChangeHint)) {
            setInfoText(textChangeHint);
        }
    }

    private void resetFocusHint() {
        // Clears the hint line when the input is unfocused and empty; otherwise shows
        // textChangeHint, even if it was never set.
        if (!inputView.hasFocus() && TextUtils.isEmpty(inputView.getText())) {
            setInfoText("");
        } else {
            setInfoText(textChangeHint);
        }
    }
}
