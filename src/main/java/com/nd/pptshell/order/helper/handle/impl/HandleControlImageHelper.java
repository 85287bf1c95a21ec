/*
 * Decodes quick-transfer image control messages into one QuickTransferEvent and posts it. The int
 * at padding offset 0 selects the action. Minimize carries an int at offset 4, and multi mode
 * carries nothing more. Every other action carries a NUL-terminated file name at offset 4,
 * followed by that action's float parameters. Any length or name error logs and returns without
 * posting.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.graphics.PointF;

import com.nd.pptshell.event.QuickTransferEvent;
import com.nd.pptshell.order.PPTShellControlQuickTransferActionOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class HandleControlImageHelper extends AHandleHelper
{


    private static final String Tag = "HandleControlImageHelper";

    /**
     * <p/>
     * 展开: 分析 comhead 包头数据
     * 作用: 打印日志并分发事件
     */
    @Override
    public void handle(MsgHeader header)
    {
        byte[] padding = header.getPadding();
        // Despite its name, subType is a byte offset: 4 first skips the action int, and later it
        // holds the encoded length of the name plus its NUL.
        int subType = 4;

        if (padding == null || padding.length < 4) {
            Log.e(Tag, "padding too short.");
            return ;
        }

        int mQuickType = ByteUtil.byte2Int(padding, 0);
        PPTShellControlQuickTransferActionOrder type = PPTShellControlQuickTransferActionOrder.parseInt(mQuickType);

        // This stays -1 unless the action is minimize, the only case that reads it.
        int eventDragDownOrder = -1;
        if(type == PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MINIMIZE_OPER){
            if (padding.length < subType + 4) {
                Log.e(Tag, "padding too short.");
                return ;
            }
            eventDragDownOrder = ByteUtil.byte2Int(padding, subType);
        }


        // Minimize and multi mode carry no name, so this placeholder reaches their events
        // unchanged.
        String mFileName = " ";

        if(type != PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MULTI_MODE
                && type != PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MINIMIZE_OPER){
            subType = 4;
            // Dropping the action int leaves padding starting at the file name.
            padding = Arrays.copyOfRange(padding, subType, padding.length);

            // The bytes are decoded with the platform default charset; the NUL index found is a
            // character index, so the byte offset of the parameters is recomputed from the encoded
            // name below.
            String s = new String(padding);
            int nullIndex = s.indexOf("\0");
            // A missing terminator or an empty name both reject the message.
            if(nullIndex == -1 || nullIndex == 0) {
                Log.e(Tag,"图片控制 P2M. 文件名有误.");
                return ;
            } else {
                mFileName = s.substring(0, nullIndex);
            }

            // For example, the name "a.png" encodes to 5 bytes, plus 1 for the NUL, so the
            // parameters begin at byte 6 of the trimmed padding.
            subType = (mFileName + "\0").getBytes().length;

            // Math.min keeps the start of copyOfRange no larger than the length, so at worst an
            // empty parameter array results.
            padding = Arrays.copyOfRange(padding, Math.min(subType, padding.length), padding.length);
        }

        EventBus bus = EventBus.getDefault();
        QuickTransferEvent event = new QuickTransferEvent();

        switch (type)
        {
            case QUICKTRANSFERTYPE_MOVE:
            {
                // A move needs two floats: the x and y translation.
                if (padding.length < 8) {
                    Log.e(Tag, "padding too short.");
                    return ;
                }
                float tranXIn1000 = ByteUtil.byte2Float(padding, 0);
                float tranYIn1000 = ByteUtil.byte2Float(padding, 4);
                PointF translate = new PointF(tranXIn1000, tranYIn1000);
                event.setMove(mFileName, translate);
                break;
            }
            case QUICKTRANSFERTYPE_ROTATION:
            {
                // A rotation needs three floats: the pivot x and y followed by the angle.
                if (padding.length < 12) {
                    Log.e(Tag, "padding too short.");
                    return ;
                }
                float pointXIn1000 = ByteUtil.byte2Float(padding, 0);
                float pointYIn1000 = ByteUtil.byte2Float(padding, 4);
                float roatationDegreen = ByteUtil.byte2Float(padding, 8);
                PointF point = new PointF(pointXIn1000, pointYIn1000);
                event.setRotation(mFileName, point, roatationDegreen);
                break;
            }
            case QUICKTRANSFERTYPE_ZOOM:
            {
                // A zoom needs four floats: the point x and y followed by the x and y scale.
                if (padding.length < 16) {
                    Log.e(Tag, "padding too short.");
                    return ;
                }
                float pointXIn1000 = ByteUtil.byte2Float(padding, 0);
                float pointYIn1000 = ByteUtil.byte2Float(padding, 4);
                float scalexIn1000 = ByteUtil.byte2Float(padding, 8);
                float scaleyIn1000 = ByteUtil.byte2Float(padding, 12);
                PointF projectPoint = new PointF(pointXIn1000, pointYIn1000);
                PointF scale = new PointF(scalexIn1000, scaleyIn1000);
                event.setZoom(mFileName, projectPoint, scale);
                break;
            }
            case QUICKTRANSFERTYPE_RESET:
            {
                event.setReset(mFileName);
                break;
            }
            case QUICKTRANSFERTYPE_DELETE:
            {
                event.setDelete(mFileName);
                break;
            }
            case QUICKTRANSFERTYPE_MINIMIZE_OPER:
                // This passes the int read from offset 4 before the name handling was skipped.
                event.setMinMaxParam(eventDragDownOrder);

                break;
            case QUICKTRANSFERTYPE_SINGLE_MODE:
                event.setToSingle(mFileName);
                break;
            case QUICKTRANSFERTYPE_SINGLE_SWITCH:
                event.setToSwitch(mFileName);
                break;
            case QUICKTRANSFERTYPE_MULTI_MODE:
                event.setOrder(PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MULTI_MODE);
                break;
        }

        // The single event built above is posted here for every action that reaches the end of the
        // switch.
        bus.post(event);
    }
}
