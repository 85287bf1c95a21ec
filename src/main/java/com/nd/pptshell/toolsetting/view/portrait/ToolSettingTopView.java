/*
 * A portrait top variant of ToolSettingLeftView. It replaces the parent's view setup with the top
 * layout and turns click handling into a no-op.
 */
package com.nd.pptshell.toolsetting.view.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pptshell.toolsetting.view.ToolSettingLeftView;
import com.nd.sdp.android.toolsetting.R;

/**
 * 竖屏 top 模式
 */
public class ToolSettingTopView extends ToolSettingLeftView {

    public ToolSettingTopView(Context context) {
        super(context);
    }

    public ToolSettingTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * View.inflate with this as the root attaches the layout and returns this view itself, so
     * itemContainer is this LinearLayout.
     */
    @Override
    protected void initView(Context context) {
        this.context = context;
        View root = View.inflate(context, R.layout.toolsetting_top_view, this);
        itemContainer = (LinearLayout) root;
    }

    @Override
    public void onClick(View v) {
    }
}
