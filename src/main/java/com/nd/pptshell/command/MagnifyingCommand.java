/*
 * Handles the magnifier command by only showing a long toast asking the user to update the app; it
 * keeps no state and sends nothing to the server.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * description : 放大镜
 */
public class MagnifyingCommand extends BaseCommand {
    public MagnifyingCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_update_app));
    }
}
