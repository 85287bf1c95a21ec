/*
 * Lays out a text label, a description line and a checkbox, inflated from a layout, and reads the
 * label text from the rcb_text XML attribute. Callers reach the inner views through the getters to
 * change text or listen to the checkbox.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class RightCheckBoxView extends LinearLayout {

    private TextView mTextView;
    private TextView mDescView;


    private CheckBox mCheckBox;

    public RightCheckBoxView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RightCheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.right_check_box_view, this);

        // The styled attributes are recycled once read; a missing or empty rcb_text keeps the
        // label text defined in the layout.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RightCheckBoxView);
        String text = array.getString(R.styleable.RightCheckBoxView_rcb_text);
        mTextView = (TextView) findViewById(R.id.tv_content);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
        array.recycle();

        mCheckBox = (CheckBox) findViewById(R.id.checkBox);
    }

    /**
     * Looks the checkbox up again by id instead of reading mCheckBox, reporting the state of the
     * view found under the checkBox id.
     */
    public boolean isChecked() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
        return checkBox.isChecked();
    }


    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public TextView getTextView() {
        return mTextView;
    }
    public TextView getDescView() {
        return mDescView;
    }

}
