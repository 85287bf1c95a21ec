/*
 * Base for toolbar commands: it holds the activity and host view. Subclasses must implement
 * execute and may override the no-op create, open, close and destroy hooks, calling super first.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.view.View;

public abstract class BaseCommand {
    protected Activity activity;
    protected View fragmentHostView;

    public BaseCommand(Activity activity, View fragmentHostView) {
        this.activity = activity;
        this.fragmentHostView = fragmentHostView;
    }

    public abstract void execute();



    public void create() {

    }

    public void open() {
    }

    public void close() {
    }


    public void destroy() {

    }
}
