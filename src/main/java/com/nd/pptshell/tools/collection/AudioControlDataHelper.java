/*
 * Reports audio remote-control events, such as opening the media control, changing play status and
 * adjusting position or volume, through CollectionManager.addFlag. Each method builds a fresh
 * HashMap holding its own event fields plus the same document fields: an empty ppt_id, ppt_name
 * read from GlobalParams.pptFileName, and doc_direction derived from ConstantUtils.isLand. The map
 * goes out with getCommonDataType() from BaseDataHelper, which adds PC user and PC device data to
 * the user, device and network types. The static values are read at the moment of each call, so an
 * event reflects the document and orientation current when it is reported.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class AudioControlDataHelper extends BaseDataHelper {

    public AudioControlDataHelper(Context mContext) {
        super(mContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param operateFrom 音频遥控来源（0-PC,1-H5,2-Android） operate_from
     */
    public void eventMcControlMedia(int operateFrom) {
        // A new map per call keeps one event's fields from leaking into the next.
        Map<String, Object> map = new HashMap<String, Object>();
        // operateFrom is stored as passed, and a value outside the documented codes is not
        // rejected.
        map.put("operate_from", operateFrom);
        map.put("ppt_id", "");  // 暂时不能获取到
        // Read from the global file name at call time, so it holds whatever value
        // GlobalParams.pptFileName has when the event fires.
        map.put("ppt_name", GlobalParams.pptFileName);
        // This is 1 when ConstantUtils.isLand is true and 2 otherwise; for example, isLand false
        // sends doc_direction 2.
        map.put("doc_direction", ConstantUtils.isLand ? 1 : 2);
        // getCommonDataType builds a new five-entry array on each call.
        CollectionManager.addFlag(EnumEvent.EVENT_MC_CONTROL_MEDIA, mContext, map, getCommonDataType());
    }

    /**
     * 改变音频播放状态
     *
     * @param playStatus  音频播放状态（0-关闭,1-播放,2-暂停）     play_status
     * @param operateFrom 音频遥控来源（0-PC,1-H5,2-Android） operate_from
     */
    public void eventMcChangePlayStatus(int playStatus, int operateFrom) {
        Map<String, Object> map = new HashMap<String, Object>();
        // playStatus is sent unchecked, like the other int codes.
        map.put("play_status", playStatus);
        map.put("operate_from", operateFrom);
        map.put("ppt_id", "");
        map.put("ppt_name", GlobalParams.pptFileName);
        map.put("doc_direction", ConstantUtils.isLand ? 1 : 2);
        CollectionManager.addFlag(EnumEvent.EVENT_MC_CHANGE_PLAY_STATUS, mContext, map, getCommonDataType());
    }

    /**
     * 手势调整音频进度条位置
     *
     * @param operateGesture 音频进度条调整时的操作手势（0-单指操作,1-双指操作） operate_gesture
     * @param operateRange   音频滑动进度位置（百分比） operate_range
     * @param operateFrom    音频遥控来源（0-PC,1-H5,2-Android） operate_from
     */
    public void eventMcAdjustPositionByGesture(int operateGesture, float operateRange, int operateFrom) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("operate_gesture", operateGesture);
        // The float range is autoboxed to Float and sent without clamping, so a value such as 1.5f
        // goes through unchanged.
        map.put("operate_range", operateRange);
        map.put("operate_from", operateFrom);
        map.put("ppt_id", "");
        map.put("ppt_name", GlobalParams.pptFileName);
        map.put("doc_direction", ConstantUtils.isLand ? 1 : 2);
        CollectionManager.addFlag(EnumEvent.EVENT_MC_ADJUST_POSITION_BY_GESTURE, mContext, map, getCommonDataType());
    }

    /**
     * 点击调整音频进度条位置
     *
     * @param operateRange 音频滑动进度位置（百分比） operate_range
     * @param operateFrom  音频遥控来源（0-PC,1-H5,2-Android） operate_from
     */
    public void eventMcAdjustPosition(float operateRange, int operateFrom) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Unlike the gesture variant, this sets no operate_gesture key, so the event carries one
        // field fewer.
        map.put("operate_range", operateRange);
        map.put("operate_from", operateFrom);
        map.put("ppt_id", "");
        map.put("ppt_name", GlobalParams.pptFileName);
        map.put("doc_direction", ConstantUtils.isLand ? 1 : 2);
        CollectionManager.addFlag(EnumEvent.EVENT_MC_ADJUST_POSITION, mContext, map, getCommonDataType());
    }

    /**
     * 手势调整音量大小
     *
     * @param operateGesture 音量调整时的操作手势（0-单指操作,1-双指操作） operate_gesture
     * @param operateRange   音量调整幅度（百分比） operate_range
     * @param operateFrom    音频遥控来源（0-PC,1-H5,2-Android） operate_from
     */
    public void eventMcAdjustVolumeByGesture(int operateGesture, float operateRange, int operateFrom) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("operate_gesture", operateGesture);
        map.put("operate_range", operateRange);
        map.put("operate_from", operateFrom);
        map.put("ppt_id", "");
        map.put("ppt_name", GlobalParams.pptFileName);
        map.put("doc_direction", ConstantUtils.isLand ? 1 : 2);
        CollectionManager.addFlag(EnumEvent.EVENT_MC_ADJUST_VOLUME_BY_GESTURE, mContext, map, getCommonDataType());
    }

    /**
     * 点击调整音量大小
     *
     * @param operateRange 音量调整幅度（百分比） operate_range
     * @param operateFrom  音频遥控来源（0-PC,1-H5,2-Android） operate_from
     */
    public void eventMcAdjustVolume(float operateRange, int operateFrom) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("operate_range", operateRange);
        map.put("operate_from", operateFrom);
        map.put("ppt_id", "");
        map.put("ppt_name", GlobalParams.pptFileName);
        map.put("doc_direction", ConstantUtils.isLand ? 1 : 2);
        CollectionManager.addFlag(EnumEvent.EVENT_MC_ADJUST_VOLUME, mContext, map, getCommonDataType());
    }

}
