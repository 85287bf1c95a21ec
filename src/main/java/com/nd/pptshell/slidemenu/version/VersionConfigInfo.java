package com.nd.pptshell.slidemenu.version;

/**
 * One selectable app configuration: its key name, the name of its display string and the asset
 * path of its config file.
 */
public class VersionConfigInfo {
    private String name;
    private String text;
    private String config;

    public VersionConfigInfo(String name, String text, String config) {
        this.name = name;
        this.text = text;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getConfig() {
        return config;
    }
}
