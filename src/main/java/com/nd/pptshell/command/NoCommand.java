/*
 * A command whose execute does nothing except log a warning under the NoCommand tag.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

import com.nd.pptshell.util.Log;

public class NoCommand extends BaseCommand {
    private static final String Tag = "NoCommand";

    public NoCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
    }

    @Override
    public void execute() {
        Log.w(Tag, "NoCommand execute");
    }
}
