/*
 * Attaches a guide view as a child of a ViewGroup and removes it again. Each overload inflates the
 * layout when given a layout id, then delegates to the five-argument addGuideViewToView. Unless
 * told otherwise, the defaults are delayRemoveTime 0 and handleTouchEvent true. A guide is removed
 * on tap, after a delay, or through dismissGuideView, and the optional listener hears about the
 * first two.
 */
package com.nd.ppt.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nd.ppt.guide.interfaces.GuideViewListener;

public class ViewGuideManager {

    public ViewGuideManager() {

    }

    public static void addGuideViewToView(Context context, ViewGroup group, int layoutId) {
        View guideView = View.inflate(context, layoutId, null);
        addGuideViewToView(group, guideView, 0, true, null);
    }


    public static void addGuideViewToView(Context context, ViewGroup group, int layoutId, boolean handleTouchEvent) {
        View guideView = View.inflate(context, layoutId, null);
        addGuideViewToView(group, guideView, 0, handleTouchEvent, null);
    }

    public static void addGuideViewToView(Context context, ViewGroup group, int layoutId, boolean handleTouchEvent, GuideViewListener listener) {
        View guideView = View.inflate(context, layoutId, null);
        addGuideViewToView(group, guideView, 0, handleTouchEvent, listener);
    }

    public static void addGuideViewToView(Context context, ViewGroup group,
                                          int layoutId, long delayRemoveTime, boolean handleTouchEvent, GuideViewListener listener) {
        View guideView = View.inflate(context, layoutId, null);
        addGuideViewToView(group, guideView, delayRemoveTime, handleTouchEvent, listener);
    }

    public static void addGuideViewToView(Context context, ViewGroup group, int layoutId, long delayRemoveTime) {
        View guideView = View.inflate(context, layoutId, null);
        addGuideViewToView(group, guideView, delayRemoveTime, true, null);
    }


    public static void addGuideViewToView(ViewGroup group, View guideView) {
        addGuideViewToView(group, guideView, 0, true, null);
    }

    public static void addGuideViewToView(ViewGroup group, View guideView, boolean handleTouchEvent) {
        addGuideViewToView(group, guideView, 0, handleTouchEvent, null);
    }

    public static void addGuideViewToView(ViewGroup group, View guideView, GuideViewListener listener) {
        addGuideViewToView(group, guideView, 0, true, listener);
    }

    public static void addGuideViewToView(Context context, ViewGroup group, View guideView, long delayRemoveTime) {
        addGuideViewToView(group, guideView, delayRemoveTime, true, null);
    }


    public static void addGuideViewToView(final ViewGroup group, final View guideView,
                                          long delayRemoveTime, boolean handleTouchEvent, final GuideViewListener listener) {
        // When handleTouchEvent is false, the view is only made clickable. It then swallows taps
        // meant for views beneath it but never removes itself.
        if (handleTouchEvent) {
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGuideManager.dismissGuideView(guideView, group);
                    if (listener != null) {
                        listener.onRemove();
                    }
                }
            });
        } else {
            guideView.setClickable(true);
        }

        // Added as the last child, so the guide draws over the group's existing children.
        group.addView(guideView);

        // A delayRemoveTime of 0 or less schedules nothing. For example, 3000 removes the guide
        // 3000 ms after it was added and then calls the listener.
        if (delayRemoveTime > 0) {
            guideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGuideManager.dismissGuideView(guideView, group);
                    if (listener != null) {
                        listener.onRemove();
                    }
                }
            }, delayRemoveTime);
        }
    }

    /**
     * A BadTokenException thrown during removal is swallowed, so callers can dismiss without
     * checking the window state first.
     */
    public static void dismissGuideView(View guideView, ViewGroup group) {
        try {
            group.removeView(guideView);
        } catch (WindowManager.BadTokenException e) {
        }
    }

}
