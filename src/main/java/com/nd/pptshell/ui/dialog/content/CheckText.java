/*
 * Builds a content piece that shows a scrollable message above a labelled check box, inflated from
 * a layout and exposed through getView(). The constructor sets both texts once. Afterwards callers
 * read the box's state through isCheck(), and subclasses must supply a default value string.
 */
package com.nd.pptshell.ui.dialog.content;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.ui.dialog.R;
import com.nd.sdp.imapp.fix.Hack;

public abstract class CheckText extends RelativeLayout implements IContent {

    private View mContentView;
    private CheckBox mCheckBox;
    private TextView mTvContext;
    private TextView mTvCheckText;

    public CheckText(Context context, String content, String checkText) {
        super(context);
        // The layout is inflated without a parent, and getView() returns its contentView for a
        // caller to place in its own hierarchy.
        ViewGroup vg_dialog_layout_container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_checkbox, null);
        mContentView = vg_dialog_layout_container.findViewById(R.id.contentView);
        mCheckBox = (CheckBox)vg_dialog_layout_container.findViewById(R.id.cb_check);
        mTvContext = (TextView) vg_dialog_layout_container.findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets a message that is taller than the TextView scroll inside it
        // instead of being cut off.
        mTvContext.setMovementMethod(new ScrollingMovementMethod());
        mTvContext.setText(content);
        mTvCheckText = (TextView) vg_dialog_layout_container.findViewById(R.id.tv_check_text);
        mTvCheckText.setText(checkText);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getView() {
        return mContentView;
    }

    public boolean isCheck(){
        return mCheckBox.isChecked();
    };


    public abstract String getDefaultValue();

}
