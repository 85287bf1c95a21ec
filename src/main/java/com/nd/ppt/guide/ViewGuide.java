/*
 * Adds one-time guide overlays as children of a supplied ViewGroup through ViewGuideManager, each
 * gated on its own stored GuideStateStorage state. The public static fields hold the current
 * overlay, so the matching dismiss method can remove it from the same ViewGroup and clear the
 * field. The delayed tasks check these fields, so a dismissed guide is not added later.
 */
package com.nd.ppt.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ppt.guide.interfaces.GuideViewListener;
import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.ppt.guide.util.ScreenUtils;
import com.nd.ppt.guide.view.WirelessMouseGuideView;

public class ViewGuide {

    public static View zoomAndMoveGuideView;

    public static View toolsBarGuideView;

    public static WirelessMouseGuideView wirelessMouseGuideView;

    private static Runnable wirelessMouseGuideTask;

    public ViewGuide() {

    }

    public static void showZoomAndMoveGuide(Context context, ViewGroup dependandView) {
        int flag = GuideStateStorage.loadMagnifierOperateState(context);
        if (flag == GuideStateStorage.NONE) {
            zoomAndMoveGuideView = View.inflate(context, R.layout.layout_guide_zoom, null);
            // Removed automatically after 3000 ms. The state becomes CANCEL rather than DONE.
            ViewGuideManager.addGuideViewToView(context, dependandView, zoomAndMoveGuideView, 3000);
            GuideStateStorage.saveMagnifierOperateState(context, GuideStateStorage.CANCEL);
        }
    }

    public static void showToolBarGuide(final Context context, final ViewGroup dependView) {
        final int delayDisplayTime = 5000;
        int flag = GuideStateStorage.loadHideToolsBarState(context);
        if (flag == GuideStateStorage.NONE) {
            toolsBarGuideView = View.inflate(context, R.layout.layout_guide_hide_tool_bar, null);
            dependView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // State and field are read again after the 5000 ms delay. The hide-tool-bar
                    // state is shared with WindowGuide.showToolBarGuide, so whichever fires first
                    // wins. A dismiss in between clears the field, and the guide is skipped in
                    // portrait.
                    int flag = GuideStateStorage.loadHideToolsBarState(context);
                    if (flag == GuideStateStorage.NONE && toolsBarGuideView != null && !ScreenUtils.isPortOrientation(context)) {
                        ViewGuideManager.addGuideViewToView(dependView, toolsBarGuideView, new GuideViewListener() {

                            @Override
                            public void onRemove() {
                                // A tap removes the guide, and this clears the field so a later
                                // dismissToolsBarGuide has nothing left to remove.
                                toolsBarGuideView = null;
                            }
                        });
                        GuideStateStorage.saveHideToolsBarState(context, GuideStateStorage.CANCEL);
                    }


                }
            }, delayDisplayTime);

        }
    }

    public static void dismissToolsBarGuide(ViewGroup dependView) {
        ViewGuideManager.dismissGuideView(toolsBarGuideView, dependView);
        toolsBarGuideView = null;
    }

    public static void dismissTZoomAndMoveGuide(ViewGroup dependView) {
        ViewGuideManager.dismissGuideView(zoomAndMoveGuideView, dependView);
        zoomAndMoveGuideView = null;
    }

    public static void showWirelessMouseGuide(final Context context,
                                              final ViewGroup dependView,
                                              final View target) {
        int flag = GuideStateStorage.loadWirelessMouseState(context);
        if (flag == GuideStateStorage.NONE) {
            // The task is kept in a field so dismissWirelessMouseGuide can cancel it if it has not
            // yet run within its 600 ms delay.
            wirelessMouseGuideTask = new Runnable() {
                @Override
                public void run() {
                    wirelessMouseGuideTask = null;
                    wirelessMouseGuideView = new WirelessMouseGuideView(context);
                    wirelessMouseGuideView.setDependView(dependView);
                    wirelessMouseGuideView.reLayoutDependentGuideView(target);
                    // Passing false makes the guide absorb taps without removing itself, so it
                    // stays until dismissWirelessMouseGuide is called.
                    ViewGuideManager.addGuideViewToView(dependView, wirelessMouseGuideView, false);
                    GuideStateStorage.saveWirelessMouseState(context, GuideStateStorage.DONE);
                }
            };
            dependView.postDelayed(wirelessMouseGuideTask, 600);

        }
    }

    public static void dismissWirelessMouseGuide(ViewGroup dependView) {
        if (wirelessMouseGuideTask != null) {
            dependView.removeCallbacks(wirelessMouseGuideTask);
            wirelessMouseGuideTask = null;
        }
        ViewGuideManager.dismissGuideView(wirelessMouseGuideView, dependView);
        wirelessMouseGuideView = null;
    }
}
