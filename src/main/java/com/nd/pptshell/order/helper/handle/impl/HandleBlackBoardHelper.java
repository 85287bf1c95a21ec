/*
 * Turns blackboard messages from the PC into sticky BlackboardRecvPcDataEvent posts. handle reads
 * the action code at padding offset 0, compares it with each PPTShellBlackboardOrder value in
 * turn, and decodes the integer, float or raw-byte fields that follow at fixed offsets. Open,
 * close and clear carry no fields and post zeros. An action that matches no branch posts nothing.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.graphics.PointF;

import com.nd.pptshell.event.BlackboardRecvPcDataEvent;
import com.nd.pptshell.order.PPTShellBlackboardOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：处理黑板的事件
 */
public class HandleBlackBoardHelper extends AHandleHelper {
    private static final String Tag = "HandleBlackBoardHelper";

    public HandleBlackBoardHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msgHeader) {
        byte[] padding = msgHeader.getPadding();
        int action = ByteUtil.byte2Int(padding, 0);
        Log.w(Tag, "#### recvBlackboard = " + action);
        if (action == PPTShellBlackboardOrder.BLACKBOARD_P2M_PAGEINFO.getValue()) {//页面信息(html5)
            // The current page is at offset 4 and the page count at offset 8.
            int curPage = ByteUtil.byte2Int(padding, 4);
            int pageCount = ByteUtil.byte2Int(padding, 8);
            BlackboardRecvPcDataEvent blackboardRecvPcDataEvent = new BlackboardRecvPcDataEvent(action, curPage, pageCount);
            // Width and height at offsets 12 and 16 are optional: if reading them throws
            // IllegalArgumentException, the event is still posted with only the page fields set.
            try {
                int width = ByteUtil.byte2Int(padding, 12);
                int height = ByteUtil.byte2Int(padding, 16);
                blackboardRecvPcDataEvent.width = width;
                blackboardRecvPcDataEvent.height = height;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().postSticky(blackboardRecvPcDataEvent);
        }  else if (action == PPTShellBlackboardOrder.BLACKBOARD_P2M_SHAPEINFO.getValue()) {// 透传图形信息(html5)
            // Everything after the 4-byte action is copied unchanged as the shape payload; for
            // example, 40 bytes of padding give a 36-byte array.
            int nSize = padding.length - 4;
            byte[] data = new byte[nSize];
            System.arraycopy(padding, 4, data, 0, nSize);
            BlackboardRecvPcDataEvent blackboardRecvPcDataEvent = new BlackboardRecvPcDataEvent(action, data);
            EventBus.getDefault().postSticky(blackboardRecvPcDataEvent);
        } else if (action == PPTShellBlackboardOrder.BLACKBOARD_CLOSE.getValue()) {//关闭黑板
            EventBus.getDefault().postSticky(new BlackboardRecvPcDataEvent(action, 0, 0));
        } else if (action == PPTShellBlackboardOrder.BLACKBOARD_OPEN.getValue()) {//打开黑板
            EventBus.getDefault().postSticky(new BlackboardRecvPcDataEvent(action, 0, 0));
        } else if (action == PPTShellBlackboardOrder.BLACKBOARD_APPENDPAGE.getValue()) { //添加页面
            // For append and remove, the page number at offset 4 is the only field read, and the
            // page count is posted as 0.
            int curPage = ByteUtil.byte2Int(padding, 4);
            EventBus.getDefault().postSticky(new BlackboardRecvPcDataEvent(action, curPage, 0));
        } else if (action == PPTShellBlackboardOrder.BLACKBOARD_BRUSH_CLR.getValue()) {//清除笔迹
            EventBus.getDefault().postSticky(new BlackboardRecvPcDataEvent(action, 0, 0));
        } else if (action == PPTShellBlackboardOrder.BLACKBOARD_REMOVE_PAGE.getValue()) {//删除页面
            int curPage = ByteUtil.byte2Int(padding, 4);
            EventBus.getDefault().postSticky(new BlackboardRecvPcDataEvent(action, curPage, 0));
        } else if (action == PPTShellBlackboardOrder.BLACKBOARD_PAGE_INFO_MODE.getValue()) {//页面信息(多模式)
            // Layout: page at offset 4 and flag at 8. When the flag is positive, the width and
            // height percentages follow at 12 and 16, the point count at 20, then x/y float pairs
            // from 24.
            int curPage = ByteUtil.byte2Int(padding, 4);
            int flag = ByteUtil.byte2Int(padding, 8);
            BlackboardRecvPcDataEvent blackboardRecvPcDataEvent = new BlackboardRecvPcDataEvent(action, curPage, 0);
            blackboardRecvPcDataEvent.flag = flag;
            Log.w("####", " event.flag = " + blackboardRecvPcDataEvent.flag);
            if (flag > 0) {
                blackboardRecvPcDataEvent.list = new ArrayList();
                try {
                    blackboardRecvPcDataEvent.wPercent = ByteUtil.byte2Float(padding, 12);
                    blackboardRecvPcDataEvent.hPercent = ByteUtil.byte2Float(padding, 16);
                    blackboardRecvPcDataEvent.count = ByteUtil.byte2Int(padding, 20);
                    // Limits the loop to the pairs the buffer really holds. For example, 48 bytes
                    // give (48 - 24) / 8 = 3 points at offsets 24/28, 32/36 and 40/44, so a count
                    // of 5 still adds only 3.
                    int available = (padding.length - 24) / 8;
                    for (int nIndex = 0; nIndex < blackboardRecvPcDataEvent.count && nIndex < available; nIndex++) {
                        blackboardRecvPcDataEvent.list.add(new PointF(ByteUtil.byte2Float(padding, nIndex * 8 + 24), ByteUtil.byte2Float(padding, nIndex * 8 + 28)));
                    }
                } catch (IllegalArgumentException ex) {
                    // If any read throws IllegalArgumentException, the points read so far stay in
                    // the list and the event is still posted.
                    Log.e(Tag, "", ex);
                }
            }
            // Posted even when the flag is 0 or negative; in that case list is not assigned here.
            EventBus.getDefault().postSticky(blackboardRecvPcDataEvent);
        }
    }
}
