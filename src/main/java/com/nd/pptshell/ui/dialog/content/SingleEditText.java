/*
 * Builds a text entry piece: an edit field seeded with the subclass's default value, plus a clear
 * control that empties it. A text watcher shows the clear control only while the field holds text.
 * getValue() reads the current text and getView() returns the inflated content view.
 */
package com.nd.pptshell.ui.dialog.content;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.nd.pptshell.ui.dialog.R;
import com.nd.sdp.imapp.fix.Hack;

public abstract class SingleEditText extends RelativeLayout implements IContent {

    private View mContentView;
    private EditText mEditText;
    private View mClearButton;

    public SingleEditText(Context context) {
        super(context);
        ViewGroup vg_dialog_layout_container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_single_edittext, null);
        mContentView = vg_dialog_layout_container.findViewById(R.id.contentView);
        // Detaches the container's direct children. A view that has a parent cannot be added to
        // another one, so this lets the content view be placed elsewhere if it is one of those
        // children.
        vg_dialog_layout_container.removeAllViews();
        mEditText = (EditText) mContentView.findViewById(R.id.text);
        // setText runs before the watcher is attached, so the default value does not change the
        // clear control's visibility; the control keeps the layout's initial state until the first
        // edit.
        mEditText.setText(getDefaultValue());
        // Puts the cursor after the last character, for example at index 5 for a five-letter
        // default.
        mEditText.setSelection(mEditText.length());
        mEditText.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the clear control. Empty text hides it with INVISIBLE,
                // which keeps its space in the layout.
                mClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mClearButton = mContentView.findViewById(R.id.clear);
        mClearButton.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getView() {
        return mContentView;
    }

    public abstract String getDefaultValue();

    public String getValue() {
        return mEditText.getText().toString();
    }
}
