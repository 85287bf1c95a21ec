/*
 * Empty RelativeLayout for a toolbar guide: every constructor chains to the three-argument one,
 * which stores the context and calls initViews, and initViews adds no children.
 */
package com.nd.ppt.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 工具栏显示引导页
 */
public class ToolBarGuideView extends RelativeLayout {

    private Context mContext;

    public ToolBarGuideView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public ToolBarGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public ToolBarGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Adds nothing, so the view shows only what is placed in it from outside.
     */
    private void initViews() {
    }
}
