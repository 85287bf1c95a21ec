/*
 * Decodes timer messages from the first padding int. Times in hours, minutes, seconds and
 * milliseconds are converted to milliseconds and posted as sticky timer events. The timerType
 * field keeps state between calls: start and type messages set it, and start, pause and
 * current-time messages use it when computing times.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.TimerCloseEvent;
import com.nd.pptshell.event.TimerCurEvent;
import com.nd.pptshell.event.TimerEvent;
import com.nd.pptshell.event.TimerOpenEvent;
import com.nd.pptshell.event.TimerPauseEvent;
import com.nd.pptshell.event.TimerStartEvent;
import com.nd.pptshell.event.TimerStopEvent;
import com.nd.pptshell.event.TimerTypeEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 计时器处理
 */
public class HandleTimerHelper extends AHandleHelper {
    /**
     * The time fields hold the parts last read by a start or pause message. The current-time case
     * uses locals instead and leaves these fields unchanged.
     */
    private int hour = 0;
    private int min = 0;
    private int sec = 0;
    private int msec = 0;
    /**
     * Starts at 1. It is overwritten by start (type 2) and type-change (type 8) messages, and it
     * decides the rounding used by later messages.
     */
    int timerType = 1;

    public HandleTimerHelper() {
    }

    @Override
    public void handle(MsgHeader header) {
        byte[] bufPadding = header.getPadding();
        // Offset 0 selects the action. The meaning of each later offset depends on the case.
        int type = ByteUtil.byte2Int(bufPadding, 0);
        switch (type) {
            case 1:// 打开
                TimerOpenEvent eventOpen = new TimerOpenEvent();
                eventOpen.padding = bufPadding;
                EventBus.getDefault().postSticky(eventOpen);
                break;
            case 2: {
                // 开始
                TimerStartEvent eventStart = new TimerStartEvent();
                // The start layout is timer type at offset 4, then hour, minute, second and
                // millisecond at offsets 8, 12, 16 and 20.
                timerType = ByteUtil.byte2Int(bufPadding, 4);
                hour = ByteUtil.byte2Int(bufPadding, 8);
                min = ByteUtil.byte2Int(bufPadding, 12);
                sec = ByteUtil.byte2Int(bufPadding, 16);
                msec = ByteUtil.byte2Int(bufPadding, 20);
                // Int arithmetic widened to long. Unless timerType is 1, a second is added.
                // Example: 1 min 30 s 200 ms gives 60000 + 31000 + 200 = 91200, but 90200 when
                // timerType is 1.
                long total = hour * 60 * 60 * 1000 + min * 60 * 1000 + (sec + 1) * 1000 + msec;
                if (timerType == 1) {
                    total = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 + msec;
                }
                eventStart.time = total;
                eventStart.timerType = timerType;
                EventBus.getDefault().postSticky(eventStart);
                break;
            }
            case 3:
                // 暂停
                TimerPauseEvent eventPause = new TimerPauseEvent();
                // The pause layout has no type field, so hour, minute, second and millisecond sit
                // at offsets 4, 8, 12 and 16.
                hour = ByteUtil.byte2Int(bufPadding, 4);
                min = ByteUtil.byte2Int(bufPadding, 8);
                sec = ByteUtil.byte2Int(bufPadding, 12);
                msec = ByteUtil.byte2Int(bufPadding, 16);
                // With timerType 2, more than 500 ms adds a second. Example: 10 s 600 ms gives 11
                // × 1000 + 600 = 11600, while with timerType 1 it gives 10600.
                if (msec > 500) {
                    if (timerType == 2) {
                        sec++;
                    }
                }
                int pauseTime = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 + msec;
                eventPause.time = pauseTime;
                EventBus.getDefault().postSticky(eventPause);
                break;
            case 4:// 停止
                TimerStopEvent eventStop = new TimerStopEvent();
                eventStop.padding = bufPadding;
                EventBus.getDefault().postSticky(eventStop);
                break;
            case 5:// 关闭
                TimerCloseEvent eventClose = new TimerCloseEvent();
                EventBus.getDefault().postSticky(eventClose);
                break;
            case 6:
                TimerCurEvent eventCur = new TimerCurEvent();
                // These locals shadow the fields, so the current time does not change the stored
                // start or pause values.
                int hour = ByteUtil.byte2Int(bufPadding, 4);
                int min = ByteUtil.byte2Int(bufPadding, 8);
                int sec = ByteUtil.byte2Int(bufPadding, 12);
                int msec = ByteUtil.byte2Int(bufPadding, 16);
                // Uses the same extra-second rule as the start case, based on the timerType kept
                // from earlier messages.
                long totalCur = hour * 60 * 60 * 1000 + min * 60 * 1000 + (sec + 1) * 1000 + msec;
                if (timerType == 1) {
                    totalCur = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 + msec;
                }
                eventCur.time = totalCur;
                EventBus.getDefault().postSticky(eventCur);
                break;
            case 8:
                TimerTypeEvent eventType = new TimerTypeEvent();
                // Stores the new type so that later start, pause and current-time messages compute
                // with it.
                timerType = ByteUtil.byte2Int(bufPadding, 4);
                eventType.timerType = timerType;
                EventBus.getDefault().postSticky(eventType);
                break;
            default:
                // Type 7 and any value without a case are forwarded unchanged, with their raw
                // padding, in a generic TimerEvent.
                TimerEvent event = new TimerEvent();
                event.type = type;
                event.padding = bufPadding;
                EventBus.getDefault().postSticky(event);
                break;
        }
    }
}
