/*
 * Starts WirelessMouseActivity from the host activity and passes the current orientation along. It
 * also subscribes to CloseMutexToolsEvent on the main thread between create and destroy.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.pptshell.WirelessMouseActivity;
import com.nd.pptshell.event.CloseMutexToolsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WirelessMouseCommand extends BaseCommand {
    private final static String Tag = AirMouseCommand.class.getSimpleName();
    private Activity mBaseActivity;

    public WirelessMouseCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        mBaseActivity = activity;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(mBaseActivity, WirelessMouseActivity.class);
        // The orientation is stored as the raw Configuration orientation value under the key
        // "orientation".
        intent.putExtra("orientation", mBaseActivity.getResources().getConfiguration().orientation);
        mBaseActivity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent closeMutexToolsEvent) {
        Command command = closeMutexToolsEvent.command;
        if (command != Command.WIRELESS_MOUSE) {

        }
    }

    @Override
    public void create() {
        super.create();
        // Registering here pairs with the unregister in destroy; events are received only in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

}
