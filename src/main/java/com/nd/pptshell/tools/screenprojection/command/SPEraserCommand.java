/*
 * Toggles an eraser on the projected screen's BrushDrawView, keeping its on/off state in the
 * static flag ConstantUtils.SPRO_ERASER_STATUS, which is shared rather than per instance. execute
 * switches between open and close, and both check that flag first, so a repeated call does
 * nothing. Opening turns gesture handling off. Closing turns gestures back on only when the brush
 * and laser pointer are both off, then posts a menu event with no tool selected.
 */
package com.nd.pptshell.tools.screenprojection.command;

import android.content.Context;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.event.SPMenuStateEvent;
import com.nd.pptshell.tools.brush.view.draw.BrushDrawView;
import com.nd.pptshell.tools.screenprojection.global.SPToolsEnum;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.HackImageView;

import org.greenrobot.eventbus.EventBus;

public class SPEraserCommand extends BaseCommand {

    private static final String Tag = "SPLaserCommand";
    /**
     * Eraser size used when the size is still 0 at the moment the eraser opens.
     */
    private static final int DEFAULT_SISE = 70;

    private BrushDrawView mBrushDrawView;
    private Context context;

    /**
     * Current eraser size; 0 means unset and is replaced by DEFAULT_SISE in open, so getSize
     * returns 0 until then.
     */
    private int size;

    public SPEraserCommand(Context context, View fragmentHostView) {
        super(null, fragmentHostView);
        this.context = context;

        mBrushDrawView = (BrushDrawView) fragmentHostView.findViewById(R.id.dv_put_screen_show_view);

        HackImageView playView = (HackImageView) fragmentHostView.findViewById(R.id.playView_land);

        // Each size change of the play view is passed to setDrawRect, so the drawing area keeps
        // matching the shown image.
        playView.setOnSizeChangeListener(new HackImageView.OnSizeChangeListener() {
            @Override
            public void onSizeChange(int w, int h) {
                if (mBrushDrawView != null) {
                    mBrushDrawView.setDrawRect(w, h);
                }
            }
        });

    }


    @Override
    public void execute() {
        onHandleEraserFunction();
    }

    private void onHandleEraserFunction() {
        if (ConstantUtils.SPRO_ERASER_STATUS) {
            close();
        } else {
            open();
        }
    }

    /**
     * Mode and size are set before the view is opened, so erasing starts at the current size.
     */
    private void openEraser() {
        mBrushDrawView.setEraserMode();
        mBrushDrawView.setEraserSizeValue(getSize());
        mBrushDrawView.open();
    }

    private void closeEraser(){
        mBrushDrawView.setNormalMode();
        mBrushDrawView.close();
    }

    @Override
    public void open() {
        if (!ConstantUtils.SPRO_ERASER_STATUS) {
            ConstantUtils.SPRO_ERASER_STATUS = true;
            ToastHelper.showShortToast(context, context.getString(R.string.put_screen_toast_open_eraser));
            // Only an unset size is defaulted: after setSize(40) the eraser opens at 40, otherwise
            // 0 becomes 70.
            if (size == 0) {
                size = DEFAULT_SISE;
            }
            ConstantUtils.GESTURE_STATUS = false;
            openEraser();
        }
    }

    @Override
    public void close() {
        if (ConstantUtils.SPRO_ERASER_STATUS) {
            ConstantUtils.SPRO_ERASER_STATUS = false;
            ToastHelper.showShortToast(context, context.getString(R.string.put_screen_toast_close_eraser));
            closeEraser();
            // With the brush or laser pointer still on, GESTURE_STATUS stays false, because one of
            // those tools is still using touch input.
            if (!ConstantUtils.BRUSH_STATUS && !ConstantUtils.LASER_POINTER_STATUS) {
                ConstantUtils.GESTURE_STATUS = true;
            } else {
                ConstantUtils.GESTURE_STATUS = false;
            }
            EventBus.getDefault().post(new SPMenuStateEvent(SPToolsEnum.NONE,false));
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * The new size goes to the view at once, even while the eraser is closed.
     */
    public void setSize(int size) {
        this.size = size;
        mBrushDrawView.setEraserSizeValue(size);
    }


    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
        // This has no effect if the eraser is already off, since close checks the flag first.
        close();
    }


}
