/*
 * Reports the visibility of four screen-projection window parts: canvas, setting, size value and
 * color value. The constructor sets all four flags at once, and the getters read them back. Each
 * flag also has a setter, so a receiver or sender can change a flag after the event is created.
 * Any combination of true and false is accepted, since no check ties the four flags together.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class SPWindowSizeChangeEvent {

    private boolean isVisibleCanvasView;

    private boolean isVisibleSettingView;

    private boolean isVisibleSizeValueView;

    private boolean isVisibleColorValueView;

    /**
     * Arguments map one to one, in the same order, to the canvas, setting, size value and color
     * value flags.
     */
    public SPWindowSizeChangeEvent(boolean isVisibleCanvasView, boolean isVisibleSettingView, boolean isVisibleSizeValueView, boolean isVisibleColorValueView){
        this.isVisibleCanvasView = isVisibleCanvasView;
        this.isVisibleSettingView = isVisibleSettingView;
        this.isVisibleSizeValueView = isVisibleSizeValueView;
        this.isVisibleColorValueView = isVisibleColorValueView;
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * These setters change the event in place, so every holder of the same event object sees the
     * new value.
     */
    public void setVisibleSizeValueView(boolean visibleSizeValueView) {
        isVisibleSizeValueView = visibleSizeValueView;
    }
    public void setVisibleCanvasView(boolean visibleCanvasView) {
        isVisibleCanvasView = visibleCanvasView;
    }

    public boolean isVisibleCanvasView() {
        return isVisibleCanvasView;
    }

    public boolean isVisibleSizeValueView() {
        return isVisibleSizeValueView;
    }

    public boolean isVisibleSettingView() {
        return isVisibleSettingView;
    }

    public void setVisibleSettingView(boolean visibleSettingView) {
        isVisibleSettingView = visibleSettingView;
    }

    public boolean isVisibleColorValueView() {
        return isVisibleColorValueView;
    }

    public void setVisibleColorValueView(boolean visibleColorValueView) {
        isVisibleColorValueView = visibleColorValueView;
    }
}
