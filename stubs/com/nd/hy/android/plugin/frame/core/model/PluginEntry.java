// Stand-in for the maker's hy plugin frame: one plugin line of a plugin XML (id, class, layout name, visibility).
package com.nd.hy.android.plugin.frame.core.model;

public class PluginEntry {
    private final String id;
    private final String className;
    private final String layout;
    private final boolean visible;

    public PluginEntry(String id, String className, String layout, boolean visible) {
        this.id = id;
        this.className = className;
        this.layout = layout;
        this.visible = visible;
    }

    public String getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public String getLayout() {
        return layout;
    }

    public boolean isVisible() {
        return visible;
    }
}
