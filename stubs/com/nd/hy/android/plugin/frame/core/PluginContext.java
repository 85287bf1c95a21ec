// Stand-in for the maker's hy plugin frame: what a plugin sees of its host (activity, app id, container, manager).
package com.nd.hy.android.plugin.frame.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.PluginApplication;

public class PluginContext {
    private final Activity activity;
    private final PluginApplication application;
    private final ViewGroup container;

    public PluginContext(Activity activity, PluginApplication application, ViewGroup container) {
        this.activity = activity;
        this.application = application;
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public PluginApplication getApplication() {
        return application;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getAppId() {
        return application.getAppId();
    }

    public PluginManager getPluginManager() {
        return application.getPluginManager();
    }
}
