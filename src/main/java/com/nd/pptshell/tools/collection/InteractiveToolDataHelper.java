/*
 * Reports interaction-tool usage events (black screen, entering and leaving the blackboard, the
 * blackboard tip dialog) to CollectionManager. Each method starts from the presentation
 * name/direction map supplied by BaseDataHelper, adds the blackboard style where one applies, and
 * hands it to addFlag with the event constant and the same five data types: device, user, PC
 * device, PC user and network. The blackboard methods use the addFlag overload that also takes
 * begin and end times, passed through unchanged. The black-screen and cancel methods use the
 * overload without times.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 交互工具埋点数据
 */

public class InteractiveToolDataHelper extends BaseDataHelper {


    public InteractiveToolDataHelper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Sent without a begin/end pair; closing is a separate event, logged by eventCloseBlackScreen.
     */
    public void eventOpenBlackScreen(){

        Map<String, Object> map = getPptNameDirectionMap();

        CollectionManager.addFlag(EnumEvent.EVENT_OPEN_BLACK_SCREEN, mContext, map, DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);

    }

    public void eventCloseBlackScreen(){

        Map<String, Object> map = getPptNameDirectionMap();

        CollectionManager.addFlag(EnumEvent.EVENT_CLOSE_BLACK_SCREEN, mContext, map, DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    public void eventGotoBlackboard(int blackboardMode, long begin, long end) {

        Map<String, Object> map = getPptNameDirectionMap();
        // blackboard_style records the int mode exactly as given, with no range check, so any
        // value the caller passes is stored.
        map.put("blackboard_style", blackboardMode);

        // begin and end are forwarded untouched, with no unit conversion, so they stay in whatever
        // unit the caller uses.
        CollectionManager.addFlag(EnumEvent.EVENT_GOTO_BLACKBOARD, mContext, map, begin, end,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);

    }

    public void eventExitBlackboard(int blackboardMode, long begin, long end) {

        Map<String, Object> map = getPptNameDirectionMap();
        map.put("blackboard_style", blackboardMode);

        CollectionManager.addFlag(EnumEvent.EVENT_EXIT_BLACKBOARD, mContext, map, begin, end,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);


    }

    /**
     * The tip-dialog events (confirm and do-not-prompt) reuse the payload of entering the
     * blackboard and differ only in the event constant.
     */
    public void eventBlackboardTipConfirm(int blackboardMode, long begin, long end) {

        Map<String, Object> map = getPptNameDirectionMap();
        map.put("blackboard_style", blackboardMode);

        CollectionManager.addFlag(EnumEvent.EVENT_BLACKBOARD_TIP_CONFIRM, mContext, map, begin, end,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);


    }

    public void eventBlackboardTipUnPrompt(int blackboardMode, long begin, long end) {

        Map<String, Object> map = getPptNameDirectionMap();
        map.put("blackboard_style", blackboardMode);

        CollectionManager.addFlag(EnumEvent.EVENT_BLACKBOARD_TIP_UNPROMPT, mContext, map, begin, end,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    /**
     * Cancelling before the blackboard opens has no mode or timing, so only the base map is sent.
     */
    public void eventCancelGotoBlackboard(){

        Map<String, Object> map = getPptNameDirectionMap();

        CollectionManager.addFlag(EnumEvent.EVENT_CANCEL_GOTO_BLACKBOARD, mContext, map, DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);

    }
}
