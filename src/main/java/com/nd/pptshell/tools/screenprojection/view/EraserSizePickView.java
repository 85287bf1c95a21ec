/*
 * Specializes ToolSizePickView for the eraser, returning the eraser size array and the eraser size
 * label from resources.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 橡皮大小
 */
public class EraserSizePickView extends ToolSizePickView {

    public EraserSizePickView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EraserSizePickView(Context context, AttributeSet attrs) {
        // Unlike the brush picker, this goes straight to the two-argument super constructor and
        // makes no dash line call.
        super(context, attrs);
    }

    @Override
    public int[] getToolSizeRes() {
        return getResources().getIntArray(R.array.screen_projection_eraser_size);
    }

    @Override
    public String getToolLabel() {
        return getResources().getString(R.string.put_screen_eraser_size);
    }
}
