package com.nd.vrstore.common.opensource.tablayout.bean;

import android.view.View;

/**
 * One tab of a RippleTabLayout: its text, its position and the view that shows it.
 */
public class Tab {
    private CharSequence mText;
    private int mPosition = -1;
    private View mView;

    public CharSequence getText() {
        return mText;
    }

    public Tab setText(CharSequence text) {
        mText = text;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }
}
