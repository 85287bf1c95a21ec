// Stand-in for the maker's hy plugin frame: a plugin, a part of the player screen with its own view.
package com.nd.hy.android.plugin.frame.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

public abstract class Plugin {
    private final PluginContext pluginContext;
    private final PluginEntry pluginEntry;
    private View view;

    public Plugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        this.pluginContext = pluginContext;
        this.pluginEntry = pluginEntry;
    }

    /** Inflates the plugin's layout (if it names one) into the player container. */
    void attach() {
        String layout = pluginEntry.getLayout();
        if (layout != null && !layout.isEmpty()) {
            Context context = getContext();
            int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
            if (id != 0) {
                view = LayoutInflater.from(context).inflate(id, pluginContext.getContainer(), false);
                pluginContext.getContainer().addView(view);
                view.setVisibility(pluginEntry.isVisible() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void onCreated() {
    }

    public void onDestroy() {
    }

    public void onModeChanged(Mode mode) {
    }

    public void onBackPressed() {
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }

    public Activity getActivity() {
        return pluginContext.getActivity();
    }

    public Context getContext() {
        return pluginContext.getActivity();
    }

    public String getAppId() {
        return pluginContext.getAppId();
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
