/*
 * Toggles a red laser pointer drawn on the projected screen's BrushDrawView, with its on/off state
 * kept in the static flag ConstantUtils.SPRO_LASER_STATUS. execute calls close when the flag is
 * set and open otherwise, and both check the flag so a repeated call does nothing. Opening
 * disables gesture handling and applies the line width. Closing re-enables gestures only when the
 * brush and laser pointer statuses are both false, and posts a menu event with no tool selected.
 */
package com.nd.pptshell.tools.screenprojection.command;

import android.content.Context;
import android.graphics.Color;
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

public class SPLaserCommand extends BaseCommand {

    private static final String Tag = "SPLaserCommand";
    /**
     * Laser width used when no width has been set before the pointer opens.
     */
    private static final int DEFAULT_SISE = 8;

    private BrushDrawView mBrushDrawView;
    private Context context;

    /**
     * Laser width; 0 means unset, and open replaces it with DEFAULT_SISE.
     */
    private int size;

    public SPLaserCommand(Context context, View fragmentHostView) {
        super(null, fragmentHostView);
        this.context = context;

        mBrushDrawView = (BrushDrawView) fragmentHostView.findViewById(R.id.dv_put_screen_show_view);

        HackImageView playView = (HackImageView) fragmentHostView.findViewById(R.id.playView_land);

        // The play view's new width and height go to setDrawRect, so pointer strokes line up with
        // the displayed image.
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
        onHandleBrushFunction();
    }

    private void onHandleBrushFunction() {
        if (ConstantUtils.SPRO_LASER_STATUS) {
            close();
        } else {
            open();
        }
    }

    /**
     * Mode, colour and width are all applied before open(), so the first stroke is already red at
     * the chosen width.
     */
    private void openLaser() {
        mBrushDrawView.setLaserPointerMode();
        mBrushDrawView.setLaserColor(Color.RED);
        mBrushDrawView.setLaserWidth(getSize());
        mBrushDrawView.open();

    }

    private void closeLaser(){
        mBrushDrawView.setNormalMode();
        mBrushDrawView.close();
    }

    @Override
    public void open() {
        if (!ConstantUtils.SPRO_LASER_STATUS) {
            ConstantUtils.SPRO_LASER_STATUS = true;
            ToastHelper.showShortToast(context, context.getString(R.string.toast_open_laser_pen));
            // Only 0 is treated as unset: setSize(12) before opening keeps 12, otherwise the width
            // becomes 8.
            if (size == 0) {
                size = DEFAULT_SISE;
            }
            ConstantUtils.GESTURE_STATUS = false;
            openLaser();
        }
    }

    @Override
    public void close() {
        if (ConstantUtils.SPRO_LASER_STATUS) {
            ConstantUtils.SPRO_LASER_STATUS = false;
            ToastHelper.showShortToast(context, context.getString(R.string.toast_close_laser_pen));
            closeLaser();
            // Gestures return only when neither BRUSH_STATUS nor LASER_POINTER_STATUS is set;
            // otherwise GESTURE_STATUS is forced false.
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
     * The width is pushed to the view at once, so a change while open takes effect on the next
     * stroke.
     */
    public void setSize(int size) {
        this.size = size;
        mBrushDrawView.setLaserWidth(size);
    }


    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
        // This has no effect if the laser is already off, because close only acts when
        // SPRO_LASER_STATUS is set.
        close();
    }


}
