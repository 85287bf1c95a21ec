package com.nd.pptshell.toolsetting.bean;

/**
 * Icon and name of a setting item; the selected icon falls back to the icon when none is given.
 */
public class TextAttr {
    private int icon;
    private int selectedIcon;
    private String name;

    public TextAttr(int icon, String name) {
        this(icon, icon, name);
    }

    public TextAttr(int icon, int selectedIcon, String name) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getName() {
        return name;
    }
}
