// Stand-in for the maker's hy plugin frame: an application made of plugins hosted in an activity container.
package com.nd.hy.android.plugin.frame;

import com.nd.hy.android.plugin.frame.core.PluginManager;

import java.util.UUID;

public abstract class PluginApplication<T> {
    private final String appId = UUID.randomUUID().toString();
    protected final PluginManager pluginManager = new PluginManager();

    public interface OnApplicationListener<T> {
        void onApplicationStart(T application);

        void onApplicationStop(T application);
    }

    public String getAppId() {
        return appId;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
