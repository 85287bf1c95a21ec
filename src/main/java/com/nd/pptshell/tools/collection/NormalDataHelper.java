/*
 * Reports app-level events: launch, foreground/background switches, version updates and choices of
 * settings functions. Each method fills a map and calls CollectionManager.addFlag, but the data
 * types differ: launch and update add user, device and network, while the others add only device
 * and user. Launch and update build fresh maps, while background switching starts from
 * BaseDataHelper's presentation maps.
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
 * 普通界面埋点数据
 */

public class NormalDataHelper extends BaseDataHelper {

    public NormalDataHelper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void eventStart(long beingTime, long endTime, String ip, String providersName) {
        Map<String, Object> map = new HashMap<>();

        // Plain subtraction in the caller's unit: begin 1000 and end 1500 give a start_duration of
        // 500. Both raw times also go to addFlag.
        long time = endTime - beingTime;

        map.put("start_duration", time);
        map.put("network_ip", ip);
        map.put("carrier_name", providersName);

        CollectionManager.addFlag(EnumEvent.EVENT_START, mContext, map, beingTime, endTime,

                DataType.TYPE_USER,
                DataType.TPYE_DEVICE,
                DataType.TYPE_NETWORK);
    }

    public void eventSwitchBackground(boolean isBackground) {
        Map<String, Object> map = getPptNameDirectionMap();
        // putAll lets any key in the connect-show map replace the same key from the name/direction
        // map.
        map.putAll(getConnectShowMap());
        // isBackground true logs EVENT_SWITCH_BACKGROUND; false logs EVENT_SWITCH_FOREGROUND.
        CollectionManager.addFlag(isBackground ? EnumEvent.EVENT_SWITCH_BACKGROUND : EnumEvent.EVENT_SWITCH_FOREGROUND, mContext, map,
                DataType.TPYE_DEVICE,
                DataType.TYPE_USER);
    }


    public void eventUpdate(int oldVersion){
        Map<String, Object> mapUpdate = new HashMap<>();
        mapUpdate.put("old_version_id", oldVersion);
        CollectionManager.addFlag(EnumEvent.EVENT_UPDATE, mContext, mapUpdate,DataType.TYPE_NETWORK,DataType.TPYE_DEVICE,DataType.TYPE_USER);
    }

    public void eventSelectFunction(String functionName,String companName ){

        Map<String,Object> map = new HashMap<>();
        map.put("function_name",functionName);
        // The companName argument is stored under setting_text.
        map.put("setting_text",companName);

        CollectionManager.addFlag(EnumEvent.EVENT_SELCET_FUCTION,mContext ,map,
                DataType.TPYE_DEVICE,
                DataType.TYPE_USER);
    }

    public void eventFunctionSwitch(String functionName,int state ){

        Map<String,Object> map = new HashMap<>();
        map.put("function_name",functionName);
        map.put("function_state",state);

        CollectionManager.addFlag(EnumEvent.EVENT_FUCTION_SWICHT,mContext ,map,
                DataType.TPYE_DEVICE,
                DataType.TYPE_USER);
    }

}
