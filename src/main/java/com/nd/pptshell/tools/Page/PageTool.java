/*
 * Forwards next-page and previous-page commands to the server through TalkWithServer, gated by
 * shared global flags. While the magnifying glass is active, neither method does anything. When
 * the presentation is not playing and the shown thumbnail is already at the edge, the user gets a
 * toast instead of a command.
 */
package com.nd.pptshell.tools.Page;

import com.nd.pptshell.R;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.AppUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

public class PageTool {

    public PageTool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //显示下一页
    public static void toNextPage() {
        // While MAGNIFYING_GLASS_STATUS is true, the call has no effect: no toast and no order.
        if (!ConstantUtils.MAGNIFYING_GLASS_STATUS) {
            // Example: with 10 pages, showing page 10 and not playing, a last-page toast is shown;
            // if playing, PPTSC_NEXT is sent regardless of the page number.
            if (!ConstantUtils.PPT_PLAY_STATUS && GlobalParams.pptTotalPageNum == GlobalParams.showingThumbPageNum) {
                ToastHelper.showLongToast(AppUtils.getAppContext(), AppUtils.getAppContext().getString(R.string.toast_last_page));
            } else {
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_NEXT);
            }
        }
    }

    //显示上一页
    public static void toPrePage() {
        if (!ConstantUtils.MAGNIFYING_GLASS_STATUS) {
            // Page numbers are 1-based here: showing page 1 while not playing gives the first-page
            // toast, otherwise PPTSC_PREVIOUS is sent.
            if (!ConstantUtils.PPT_PLAY_STATUS && GlobalParams.showingThumbPageNum == 1) {
                ToastHelper.showLongToast(AppUtils.getAppContext(), AppUtils.getAppContext().getString(R.string.toast_first_page));
            } else {
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_PREVIOUS);
            }
        }
    }
}
