// Stand-in for the maker's popup module com.nd.module_popup.widget.snackbar.NDSnackBarMessage: one snack bar message.
package com.nd.module_popup.widget.snackbar;

import android.graphics.drawable.Drawable;

import java.util.UUID;

public class NDSnackBarMessage {
    /** 0 normal, 1 important. */
    private int theme;
    /** 0 icon and close mark, 1 without icon, 2 without close mark, 3 text only. */
    private int style;
    private int duration;
    private String content;
    private Drawable leftIconImage;
    private final String key = UUID.randomUUID().toString();

    public String getKey() {
        return key;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Drawable getLeftIconImage() {
        return leftIconImage;
    }

    public void setLeftIconImage(Drawable leftIconImage) {
        this.leftIconImage = leftIconImage;
    }
}
