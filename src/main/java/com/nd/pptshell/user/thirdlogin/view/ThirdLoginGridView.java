package com.nd.pptshell.user.thirdlogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of login platforms that takes the height of all its rows, so it can sit inside a scrolling page.
 */
public class ThirdLoginGridView extends GridView {

    public ThirdLoginGridView(Context context) {
        super(context);
    }

    public ThirdLoginGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdLoginGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
