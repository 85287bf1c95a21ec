/*
 * Specializes ToolSizePickView for the laser pointer: its sizes come from the laser size array,
 * and its label comes from the cursor size string.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class LaserSizePickView extends ToolSizePickView {


    public LaserSizePickView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LaserSizePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserSizePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes default style attribute 0 through, and makes no dash line call, unlike the brush
        // picker.
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int[] getToolSizeRes() {
        return getResources().getIntArray(R.array.screen_projection_laser_size);
    }

    @Override
    public String getToolLabel() {
        return getResources().getString(R.string.put_screen_cursor_size);
    }
}
