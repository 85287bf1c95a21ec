// Stand-in for the maker's popup module: one award (icon address, name, amount) shown by SocialAwardDialog.
package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

public class Award {
    private final String icon;
    private final String name;
    private final String count;

    public Award(String icon, String name, String count) {
        this.icon = icon;
        this.name = name;
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
