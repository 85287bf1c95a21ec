/*
 * Reports laser-pointer events to CollectionManager, each tagged with device, user, PC device, PC
 * user and network data types. Opening and closing share one method that picks the event from a
 * boolean and passes the caller's times through. The mode, shape, switch and shortcut-close
 * methods build a fresh map instead of taking the presentation map from BaseDataHelper, while the
 * setting and shortcut-open methods send no payload at all. Closing the shortcut laser is the only
 * place a value is derived: a duration worked out from its begin and end.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * Laser埋点数据
 */

public class LaserDataHelper extends BaseDataHelper {

    public LaserDataHelper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * isOpen selects EVENT_GOTO_LASER for true and EVENT_EXIT_LASER for false, so one call site
     * can log both transitions with the same presentation map and timing.
     */
    public void eventOpenOrCloseLaser(boolean isOpen, long beginTime, long endTime) {

        Map<String, Object> map = getPptNameDirectionMap();

        CollectionManager.addFlag(
                isOpen ? EnumEvent.EVENT_GOTO_LASER : EnumEvent.EVENT_EXIT_LASER,
                mContext,
                map,
                beginTime,
                endTime,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);

    }

    /**
     * Uses a new HashMap, so unlike eventOpenOrCloseLaser no presentation name or direction is
     * attached.
     */
    public void eventLaserSelectMode(String modeText) {

        Map<String, Object> map = new HashMap<>();
        map.put("select_mode", modeText);

        CollectionManager.addFlag(EnumEvent.EVENT_LASER_SELECT_MODE, mContext, map,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    public void eventLaserSetting() {

        CollectionManager.addFlag(EnumEvent.EVENT_LASER_SETTING, mContext,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    public void eventLaserSelectShape(String text) {

        Map<String, Object> map = new HashMap<>();
        map.put("selcet_shape", text);

        CollectionManager.addFlag(EnumEvent.EVENT_LASER_SELECT_SHAPE, mContext, map,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    //入口一激光转换开关
    public void eventLaserSwtichSetting(int state) {

        Map<String, Object> map = new HashMap<>();
        map.put("state",state);

        CollectionManager.addFlag(EnumEvent.EVENT_LASER_SWITCH_SETTING, mContext, map,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    //入口二激光转换开关
    public void eventLaserSwtichSettingInSetting(int state) {

        // Same payload as eventLaserSwtichSetting; only the event constant tells the second entry
        // point apart.
        Map<String, Object> map = new HashMap<>();
        map.put("state",state);

        CollectionManager.addFlag(EnumEvent.EVENT_LASER_SWITCH_SETTING_IN_SETTING, mContext, map,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    public void eventLaserOpenShortcutLaser(){

        // Opening the shortcut laser logs no payload or time; the elapsed time is reported only
        // when it closes.
        CollectionManager.addFlag(EnumEvent.EVENT_LASER_OPEN_SHORTCUT_LASER, mContext,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

    public void eventLaserCloseShortcutLaser(long begin ,long end){

        Map<String, Object> map = new HashMap<>();
        // Integer division truncates: begin 1000 and end 4500 give 3500 / 1000 = 3, and if end
        // precedes begin the value is negative. The raw begin and end are still forwarded to
        // addFlag as well.
        map.put("duration", (end - begin )/ 1000 );

        CollectionManager.addFlag(EnumEvent.EVENT_LASER_CLOSE_SHORTCUT_LASER, mContext, map,begin, end,

                DataType.TPYE_DEVICE,
                DataType.TYPE_USER,
                DataType.TYPE_PCDEVICE,
                DataType.TYPE_PCUSER,
                DataType.TYPE_NETWORK);
    }

}
