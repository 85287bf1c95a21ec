/*
 * Opens the local presentation screen: execute starts LocalPPTActivity from the host activity with
 * an explicit intent, and the command keeps no state of its own.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.pptshell.LocalPPTActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * description : 本地ppt
 */
public class LocalPptCommand extends BaseCommand {
    private final static String Tag = LocalPptCommand.class.getSimpleName();

    public LocalPptCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        onHandleLocalPPTFunction();
    }

    /**
     * The intent carries no extras or flags, so each call issues a fresh start request for the
     * screen.
     */
    private void onHandleLocalPPTFunction() {
        Intent intent = new Intent(activity, LocalPPTActivity.class);
        activity.startActivity(intent);
    }
}
