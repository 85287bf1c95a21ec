/*
 * Base for shortcut laser modes. Each public event method (open, close, long press, release,
 * long-press move, touch start) forwards unchanged to its abstract hook. The setters store colour
 * and width in package-visible fields that subclasses read. beforeOpen and beforeClose are empty,
 * so subclasses override only the ones they need.
 */
package com.nd.pptshell.tools.laser;

import android.app.Activity;

public abstract class BaseShortcutLaser {

    /**
     * Holds a ColorType code, loaded from preferences by subclasses.
     */
    int laserColor;

    int laserSize;

    Activity activity;

    public BaseShortcutLaser(Activity act) {
        this.activity = act;
    }

    public void longClickEvent() {
        onLongClickListener();
    }

    public void longClickUpEvent() {
        onLongClickUpListener();
    }

    public void longClickMovingEvent() {
        onLongClickMovingListener();
    }

    public void touchModeStarLaser(float eventX, float eventY, long moveTimeInterval) {
        onTouchModeStartLaser(eventX, eventY, moveTimeInterval);
    }

    public void openLaser() {
        onOpenLaser();
    }

    public void closeLaser() {
        onCloseLaser();
    }

    public abstract void onCloseLaser();

    public abstract void onOpenLaser();

    public abstract void onLongClickListener();

    public abstract void onLongClickUpListener();

    public abstract void onTouchModeStartLaser(float eventX, float eventY, long moveTimeInterval);

    public abstract void onLongClickMovingListener();

    public void setLaserColor(int color) {
        this.laserColor = color;
    }

    public void setLaserWidth(int width) {
        this.laserSize = width;
    }

    public void beforeOpen() {

    }

    public void beforeClose() {

    }
}
