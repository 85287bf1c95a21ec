/*
 * Drives guides shown at window level through WindowGuideManager, each gated on stored
 * GuideStateStorage state and several only in portrait. The main page guide needs two calls:
 * addMainPageGuide attaches it, then showMainPageGuide positions it against the scan and play
 * buttons and makes it visible. Neither of those two calls stores a new state. Public static
 * fields hold the current views, so the dismiss methods can pass them to WindowGuideManager and
 * then clear them.
 */
package com.nd.ppt.guide;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.nd.ppt.guide.interfaces.GuideViewListener;
import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.ppt.guide.util.ScreenUtils;
import com.nd.ppt.guide.view.MainPageGuideView;
import com.nd.ppt.guide.view.SlidePageGuideView;

public class WindowGuide {

    public static MainPageGuideView mainPageGuideView;

    public static View toolsBoxGuideView;

    public static View toolsBarGuideView ;

    public WindowGuide() {

    }

    public static void addMainPageGuide(Context context, GuideViewListener listener) {
        int flag = GuideStateStorage.loadMainPageState(context);
        if (flag == GuideStateStorage.NONE && ScreenUtils.isPortOrientation(context)) {
            mainPageGuideView = new MainPageGuideView(context);
            // Only attached here. setGuideShow(true) is called later by showMainPageGuide, which
            // first re-checks the state and the orientation.
            WindowGuideManager.addGuideViewToWindow(context, mainPageGuideView, 0, true, listener);
        }
    }

    public static void showMainPageGuide(Context context, View scanBtn, View playPptBtn, boolean isHideToolBox) {
        if (mainPageGuideView != null) {
            int flag = GuideStateStorage.loadMainPageState(context);
            if (flag == GuideStateStorage.NONE && ScreenUtils.isPortOrientation(context)) {
                mainPageGuideView.setGuideViewLocations(scanBtn, playPptBtn, null);
                mainPageGuideView.setToolsBoxGuideVisibility(isHideToolBox);
                mainPageGuideView.setGuideShow(true);
            }
        }
    }

    public static void showToolsBoxGuide(Context context) {
        int flag = GuideStateStorage.loadToolsBoxState(context);
        if (flag == GuideStateStorage.NONE && ScreenUtils.isPortOrientation(context)) {
            toolsBoxGuideView = View.inflate(context, R.layout.layout_guide_tools_box, null);
            WindowGuideManager.addGuideViewToWindow(context, toolsBoxGuideView);
            // Stored as DONE immediately, so later calls skip this guide however it is dismissed.
            GuideStateStorage.saveToolsBoxState(context, GuideStateStorage.DONE);
        }
    }


    public static void showSlidePageGuide(Context context, View target) {
        int flag = GuideStateStorage.loadSlidePageState(context);
        if (flag == GuideStateStorage.NONE) {
            // The slide guide lays out its animation against target and is given a display time of
            // 5567 ms. Its state becomes CANCEL.
            final int displayTime = 5567;
            SlidePageGuideView slidePageGuideView = new SlidePageGuideView(context);
            slidePageGuideView.showAnimViewInLayout(target);
            WindowGuideManager.addGuideViewToWindow(context, slidePageGuideView, displayTime);
            GuideStateStorage.saveSlidePageState(context, GuideStateStorage.CANCEL);
        }
    }

    public static void showToolBarGuide(final Context context) {
        final int delayDisplayTime = 5000;
        int flag = GuideStateStorage.loadHideToolsBarState(context);
        if (flag == GuideStateStorage.NONE) {
            toolsBarGuideView = View.inflate(context, R.layout.layout_guide_hide_tool_bar, null);
            // The Handler binds to the calling thread's Looper. After 5000 ms the state and field
            // are checked again. This state is shared with ViewGuide.showToolBarGuide, but unlike
            // that method no orientation check is made here.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int flag = GuideStateStorage.loadHideToolsBarState(context);
                    if (flag == GuideStateStorage.NONE && toolsBarGuideView != null) {
                        WindowGuideManager.addGuideViewToWindow(context, toolsBarGuideView, new GuideViewListener() {

                            @Override
                            public void onRemove() {
                                toolsBarGuideView = null;
                            }
                        });
                        GuideStateStorage.saveHideToolsBarState(context, GuideStateStorage.CANCEL);
                    }
                }
            }, delayDisplayTime);

        }
    }


    /**
     * Clearing the field makes showMainPageGuide and hideToolsBoxOfMainGuide do nothing until
     * addMainPageGuide runs again.
     */
    public static void dismissMainPageGuide(Context context) {
        WindowGuideManager.dismissGuideView(context, mainPageGuideView);
        mainPageGuideView = null;
    }

    public static void dismissToolsBoxGuide(Context context) {
        WindowGuideManager.dismissGuideView(context, toolsBoxGuideView);
        toolsBoxGuideView = null;
    }

    public static void dismissToolsBarGuide(Context context) {
        WindowGuideManager.dismissGuideView(context, toolsBarGuideView);
        toolsBarGuideView = null;
    }

    /**
     * Passes true to the guide, if one exists; this is the value showMainPageGuide forwards as
     * isHideToolBox.
     */
    public static void hideToolsBoxOfMainGuide() {
        if (mainPageGuideView != null) {
            mainPageGuideView.setToolsBoxGuideVisibility(true);
        }
    }
}
