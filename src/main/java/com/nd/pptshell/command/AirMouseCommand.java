/*
 * Opens the air mouse screen while a slide show is playing and shows a long toast otherwise. It
 * listens for CloseMutexToolsEvent only between create and destroy.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.tools.airmouse.view.AirMouseActivity;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AirMouseCommand extends BaseCommand {
    private final static String Tag="AirMouseCommand";
    /**
     * Holds the same activity passed to the base class.
     */
    private Activity mBaseActivity;

    public AirMouseCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        mBaseActivity = activity;

    }

    /**
     * Uses the shared play flag, so a tap with no slide show playing only shows the toast.
     */
    @Override
    public void execute() {
        if (ConstantUtils.PPT_PLAY_STATUS) {
            mBaseActivity.startActivity(new Intent(mBaseActivity, AirMouseActivity.class));
        } else {
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CloseMutexToolsEvent event) {
        if (event.command == Command.AIRMOUSE) return;

    }


    @Override
    public void create() {
        super.create();
        // Registration here pairs with the unregister in destroy; no events reach this command
        // outside that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }
}
