/*
 * Handles sync-data messages by their header subtype rather than by padding. It logs the major
 * type, the subtype and the padding. Only a PPT-changed subtype triggers an action, which posts a
 * sticky PPTChangeEvent.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.PPTChangeEvent;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellSyncDataOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理同步数据
 *
 */
public class HandleSyncDataHelper extends AHandleHelper {
    private static final String Tag = "HandleSyncDataHelper";

    @Override
    public void handle(MsgHeader header) {
        int subType = header.getSubtype();

        PPTShellSyncDataOrder value = PPTShellSyncDataOrder.parseValue(subType);
        PPTShellMajorOrder major = PPTShellMajorOrder.parseInt(header.getMajorType());
        // The log shows a down arrow, the major order, the sync order and the padding text
        // produced by LogUtils.
        Log.w(Tag, "\u2193" + major + " | " + value + LogUtils.paddingLog(header.getPadding()));
        switch (value) {
            case P2M_PPT_CHANGED:
                // Sticky, so a subscriber that registers after the change still receives it. Every
                // other subtype is only logged.
                EventBus.getDefault().postSticky(new PPTChangeEvent());
                break;
            default:
                break;
        }
    }
}
