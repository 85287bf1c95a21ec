/*
 * Shows a magnifying glass over the projected screen, using a screenshot of the current image as
 * its source. The glass view is built and added to the host layout in the constructor. open sets
 * the shared flag ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS, posts a MAGNIFY menu event and asks
 * the ScreenShotCommand for a bitmap; the glass appears only when that bitmap comes back.
 * setScreenShotCommand must be called before the first open. Closing clears the flag, posts the
 * matching event and hides the glass.
 */
package com.nd.pptshell.tools.screenprojection.command;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.event.SPMenuStateEvent;
import com.nd.pptshell.tools.screenprojection.global.SPToolsEnum;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.HackImageView;
import com.nd.pptshell.widget.SPMagnifyingGlassView;

import org.greenrobot.eventbus.EventBus;

public class SPMagnifyingCommand extends BaseCommand {

    private static final String Tag = "SPMagnifyingCommand";
    /**
     * Default zoom factor in tenths, so 20 gives 2.0x magnification.
     */
    private static final int DEFAULT_SISE = 20;
    private Context context;
    private ScreenShotCommand screenShotCommand;
    /**
     * Zoom in tenths; 0 means unset. It is read only when a screenshot arrives, so setFactor does
     * not change a glass that is already shown.
     */
    private int factor;
    private SPMagnifyingGlassView magnifyingGlassView;


    public SPMagnifyingCommand(Context context, View fragmentHostView) {
        super(null, fragmentHostView);
        this.context = context;

        initMagnifyingGlass();
    }

    @Override
    public void execute() {
        boolean isOpen = !ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS;
        openOrcloseMagnifyingGlass(isOpen);
    }



    public void setScreenShotCommand(ScreenShotCommand screenShotCommand) {
        this.screenShotCommand = screenShotCommand;
    }


    private void initMagnifyingGlass() {

        magnifyingGlassView = new SPMagnifyingGlassView(context);
        // The glass is tied to the play view, which is the same view the drawing commands track.
        HackImageView playView = (HackImageView) fragmentHostView.findViewById(R.id.playView_land);
        magnifyingGlassView.setImageview(playView);

        // Clicking the glass closes the magnifier.
        magnifyingGlassView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        magnifyingGlassView.setAfterCreateListener(new SPMagnifyingGlassView.AfterCreateListener() {
            @Override
            public void afterListener() {

            }
        });

        // The host view is cast to a RelativeLayout, so this command works only when
        // fragmentHostView is one.
        RelativeLayout mPenLayout = (RelativeLayout) fragmentHostView;
        mPenLayout.addView(magnifyingGlassView);
    }


    private void openOrcloseMagnifyingGlass(boolean openOrclose) {
        // The method returns when the requested state already matches the flag, so open or close
        // is called only on a real change.
        if (ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS == openOrclose) {
            return;
        }
        if (openOrclose) {
            open();
        } else {
            close();
        }
    }

    @Override
    public void open() {
        if (!ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS) {
            ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS = true;
            openMagnifying_glass();
        }
    }


    @Override
    public void close() {
        if (ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS) {
            ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS = false;
            closeMagnifying_glass();
            ToastHelper.showShortToast(context, R.string.toast_close_magnify_area);
        }
    }

    private void openMagnifying_glass() {
        EventBus.getDefault().post(new SPMenuStateEvent(SPToolsEnum.MAGNIFY, true));
        // The callback is replaced on each open, so only the latest magnifier request handles the
        // screenshot result.
        screenShotCommand.setOnScreenShotCallBack(new ScreenShotCommand.OnScreenShotCallBack() {

            @Override
            public void onStartScreenShot() {
            }

            @Override
            public void onEndScreenShot(Bitmap bitmap) {
                // The glass may have been closed while the screenshot was in progress; a late
                // bitmap is then dropped rather than reopening the glass.
                if (!ConstantUtils.SPRO_MAGNIFYING_GLASS_STATUS) {
                    return;
                }
                ToastHelper.showShortToast(context, context.getString(R.string.toast_magnify_area));
                if (factor == 0) {
                    factor = DEFAULT_SISE;
                }
                // The zoom is turned from tenths to a float; for example, setFactor(15) gives 1.5
                // and the default 20 gives 2.0.
                magnifyingGlassView.setFactor(factor / 10f);
                // The glass is opened before the bitmap is set, so the bitmap goes to a view that
                // is already open.
                magnifyingGlassView.open();
                magnifyingGlassView.setBitmap(bitmap);
            }
        });

        // The screenshot starts after the callback is registered, so the result has a handler to
        // reach.
        screenShotCommand.startScreenShotByBitmap();
    }

    private void closeMagnifying_glass() {
        EventBus.getDefault().post(new SPMenuStateEvent(SPToolsEnum.MAGNIFY, false));
        magnifyingGlassView.closed();
    }


    public void setFactor(int factor) {
        this.factor = factor;
    }



    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
        // This has no effect if the glass is already closed, because close checks the flag.
        close();
    }



}
