/*
 * Shows bubble hints beside a view through PopupWindowGuideManager, each visible for 3000 ms. The
 * login and first-link bubbles appear only while their stored state is NONE and mark it DONE right
 * after scheduling. The ten-link bubble has no stored check, so it appears on every call, with
 * zero offsets.
 */
package com.nd.ppt.guide;

import android.content.Context;
import android.view.View;

import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.ppt.guide.util.ScreenUtils;

public class PopupWindowGuide {

    public PopupWindowGuide() {

    }

    public static void showBubbleLogin(Context context, View dependView) {
        int flag = GuideStateStorage.loadLoginTipState(context);
        if (flag == GuideStateStorage.NONE) {
            PopupWindowGuideManager.showPopupWindow(context, R.layout.layout_guide_popup_login, 3000, dependView,
                    context.getResources().getDimensionPixelSize(R.dimen.guide_bubble_login_x_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.guide_bubble_login_y_padding));
            GuideStateStorage.saveLoginTipState(context, GuideStateStorage.DONE);
        }
    }

    public static void showBubbleLinkOneRecord(Context context, View dependView) {
        int flag = GuideStateStorage.loadFirstLinkState(context);
        if (flag == GuideStateStorage.NONE) {
            // The x offset centres a bubble whose width is the screen minus a padding, then shifts
            // it left. For example, screen 1080, padding 400 and left padding 40 give (1080 - 400)
            // / 2 - 40 = 300.
            PopupWindowGuideManager.showPopupWindow(context, R.layout.layout_guide_popup_link_one, 3000, dependView,
                    (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.guide_bubble_one_link_x_padding)) / 2
                            - context.getResources().getDimensionPixelSize(R.dimen.guide_link_list_left_padding),
                    context.getResources().getDimensionPixelSize(R.dimen.guide_bubble_one_link_y_padding));
            GuideStateStorage.saveFirstLinkState(context, GuideStateStorage.DONE);
        }
    }

    public static void showBubbleLinkTenRecord(Context context, View dependView) {
        PopupWindowGuideManager.showPopupWindow(context, R.layout.layout_guide_popup_link_ten, 3000, dependView
        );
    }
}
