/*
 * Toggles a laser pointer on the slide view, keeping the on/off state in the shared static
 * ConstantUtils.LASER_POINTER_STATUS rather than in the command. Opening first posts
 * CloseMutexToolsForQTEvent with Command.LASER so that other tools shut, then switches BrushView
 * into laser mode and hides its brush bar. Closing clears the flag, sends the end order to the
 * server and leaves laser mode. The same event from any other tool closes the laser, but only
 * between create and destroy, while registered.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.event.CloseMutexToolsForQTEvent;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.view.BrushView;
import com.nd.pptshell.tools.brush.view.draw.BrushDrawView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickTransferLaserCommand extends BaseCommand
{
    private final static String Tag = "QuickTransferLaserCommand";
    private final BrushDrawView mBrushDrawView;
    private BrushView mBrushView;

    public QuickTransferLaserCommand(Activity activity, View container)
    {
        super(activity, container);
        // Both views must exist in the container; the draw view is linked to BrushView for laser
        // mode.
        mBrushView = (BrushView)container.findViewById(R.id.view_brush);
        mBrushDrawView = (BrushDrawView)container.findViewById(R.id.qt_brush_draw_view);
        mBrushView.setDrawView(mBrushDrawView);

    }

    @Override
    public void execute()
    {
        onHandleLaserPointer();
    }

    private void onHandleLaserPointer()
    {
        // The toast is chosen from the flag before the change; with the flag true, for example,
        // the close message shows and the laser is switched off.
        if (ConstantUtils.LASER_POINTER_STATUS)
        {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_close_laser_pen));
            closeLaserPointer();
        }
        else
        {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_open_laser_pen));
            openLaserPointer();
        }
    }

    //关闭激光笔
    private void closeLaserPointer()
    {
        // The guard means a repeated close, such as another tool's event arriving while the laser
        // is already off, sends no extra end order to the server.
        if (ConstantUtils.LASER_POINTER_STATUS)
        {
            ConstantUtils.LASER_POINTER_STATUS = false;
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
            mBrushView.closeLaserPointer();
        }

    }

    private void openLaserPointer()
    {
        if (!ConstantUtils.LASER_POINTER_STATUS)
        {
            // Posted before the flag is set; this command also receives the event, and the
            // Command.LASER tag keeps it from closing itself.
            EventBus.getDefault().post(new CloseMutexToolsForQTEvent(Command.LASER));
            ConstantUtils.LASER_POINTER_STATUS = true;
            mBrushView.openLaserPointer();
            mBrushView.setBrushBarVisible(View.GONE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsForQTEvent event)
    {
        if (event.command != Command.LASER)
        {
            closeLaserPointer();
        }
    }

    @Override
    public void create()
    {
        super.create();
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy()
    {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

}
