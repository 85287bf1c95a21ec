/*
 * Specializes ToolSizePickView for the brush: its overrides return the brush size list from an
 * integer array resource and the brush size label from a string resource, and construction turns
 * the dash line on.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 画笔尺寸选择控制
 */
public class BrushSizePickView extends ToolSizePickView {


    public BrushSizePickView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BrushSizePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushSizePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set in the three-argument constructor, which both shorter constructors reach through
        // this(...), so every brush picker shows the dash line.
        setDashLineVisiable(true);
    }

    @Override
    public int[] getToolSizeRes() {
        return getResources().getIntArray(R.array.screen_projection_brush_size);
    }

    @Override
    public String getToolLabel() {
        return getResources().getString(R.string.put_screen_brush_size);
    }
}
