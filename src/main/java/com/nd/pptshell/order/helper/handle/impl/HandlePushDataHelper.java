/*
 * Routes push-data messages to one handler per subtype. A static SparseArray, filled once when the
 * class is initialized, maps the ordinal of each PPTShellPushDataOrder constant to a handler
 * instance. handle parses the subtype, logs the message, looks up the handler and passes it the
 * unchanged MsgHeader. The handler instances are created once and reused for every message, so all
 * HandlePushDataHelper objects share them. A subtype with no entry is logged and then dropped.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.util.SparseArray;

import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellPushDataOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 下行数据处理代理类
 */

public class HandlePushDataHelper extends AHandleHelper {
    private final static String Tag = "HandlePushDataHelper";

    /**
     * The table is keyed by enum ordinal, not by the wire subtype value. Registration and lookup
     * both call ordinal() at runtime, so the keys stay consistent if the enum is reordered.
     */
    private static SparseArray<AHandleHelper> pushDataMap = new SparseArray<AHandleHelper>();

    static {
        // Runs once at class initialization, so the table is complete before any call to handle.
        // Adding a subtype means adding a put here.
        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PCINFO.ordinal(), new HandlePcInfoHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PPTINFO.ordinal(), new HandlePptInfoHelper());

        // PLAY_SLIDE and the PREVIEW_INDEX entry below use the same handler class, each with a
        // separate instance.
        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PLAY_SLIDE.ordinal(), new HandleSlideChengeHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PREVIEW_INDEX.ordinal(), new HandleSlideChengeHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_VIDEO_LIST.ordinal(), new HandleVideoListHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PLAY_BEGIN.ordinal(), new HandlePlayBeginHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PLAY_EXIT.ordinal(), new HandlePlayExitHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_UPDATE_PPT_THUMB.ordinal(), new HandlePptImageUpdateHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PPTCTL.ordinal(), new HandlePptCtlHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_MAGNIFIER.ordinal(), new HandleMagnifierHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_SPOTLIGHT.ordinal(), new HandleSpotlightHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_REMARK.ordinal(), new HandleRemarkHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_BLACKBOARD.ordinal(), new HandleBlackBoardHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_INTERACTCLASS.ordinal(), new HandleInteractClassHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_IMAGECTRL_MODIFY.ordinal(), new HandleControlImageHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_ENABLE_TOOLS.ordinal(), new HandleToolsHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_BRUSH.ordinal(), new HandleBrushHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_SLTDE_PLAY_SIZE.ordinal(), new HandleSlidePlaySizeHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_TIMER_TICK.ordinal(), new HandleTimerHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_SYNC_TOOLS.ordinal(), new HandleSyncToolsHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_IMAGE_CONTROL.ordinal(), new HandleQuickTransferControlHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_SLIDE_OPER.ordinal(), new HandleGestureOperatorHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_VIDEO_OPER.ordinal(), new HandleQuickVideoHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_MOBILE_SCREEN.ordinal(), new HandleScreenSyncHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_MAGNIFIER_V2.ordinal(), new HandleNewMagnifierHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PULL_RESULT.ordinal(), new HandlePullResultHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PULL_RESULT.ordinal(), new HandlePullResultHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_LASER.ordinal(), new HandleLaserHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_STATISTICS.ordinal(), new HandleCollectDataHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_AIASSISTANT.ordinal(), new HandleAiAssistantHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_MAGICBRUSH.ordinal(), new HandleMagicBrushHelper());

        pushDataMap.put(PPTShellPushDataOrder.PUSH_P2M_PPT_VLCMEDIA.ordinal(), new HandleMediaControlHelper());
    }

    public HandlePushDataHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msg) {

        // The major type is used only in the log line; dispatch depends on the subtype alone.
        PPTShellMajorOrder order = PPTShellMajorOrder.parseInt(msg.getMajorType());
        PPTShellPushDataOrder dataOrder = PPTShellPushDataOrder.parserInt(msg.getSubtype());
        byte[] padding = msg.getPadding();
        if (dataOrder == PPTShellPushDataOrder.PUSH_P2M_INTERACTCLASS) {
            Log.w(Tag, "↓" + order + " | " + dataOrder + LogUtils.paddingAllLog(padding));
        } else {
            Log.w(Tag, "↓" + order + " | " + dataOrder + LogUtils.paddingLog(padding));
        }

        // get returns null for an ordinal with no registered handler, and then nothing further
        // happens.
        AHandleHelper handleHelper = pushDataMap.get(dataOrder.ordinal());
        if (handleHelper != null) {
            // The handler gets the whole message, not just the padding, and decodes the payload
            // itself.
            handleHelper.handle(msg);
        }
    }
}
