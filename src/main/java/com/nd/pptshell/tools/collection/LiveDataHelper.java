/*
 * Reports live-recording events for two screens, the preview screen and the playback screen, with
 * one event constant per action on each. Every method starts from a map supplied by BaseDataHelper
 * (getPptNameMap for most, getPptNameDirectionMap for the two play-video events), adds that
 * action's fields, and sends it through CollectionManager.addFlag with the data types from
 * getCommonDataType(). No begin/end pair is passed, so timing travels only inside the map as
 * op_duration or video_time. The two groups mirror each other field for field; only the event
 * constants differ.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 直播埋点数据
 */

public class LiveDataHelper extends BaseDataHelper {


    public LiveDataHelper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public void eventLiveInterFunc(){
        Map<String, Object> map = getPptNameMap(); //预讲界面不添加slide_num
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_INTER_FUNC, mContext, map, getCommonDataType());
    }

    /**
     * op_duration stores the float as given; its unit is set by the caller.
     */
    public void eventLiveExitFunc(float time){
        Map<String, Object> map = getPptNameMap();
        map.put("op_duration", time);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_EXIT_FUNC, mContext, map, getCommonDataType());
    }

    /**
     * flash_mode is an int here but a String in the finish, exit and cancel methods, so the same
     * key can carry either type.
     */
    public void eventLiveBeginRecord(int num){
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", num);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_BEGIN_RECORD, mContext, map, getCommonDataType());

    }

    /**
     * Finish, confirm-exit and cancel-sync build an identical five-field map from the caller's
     * values and differ only in the event constant. The strings are stored as passed, without
     * parsing or checks.
     */
    public void eventLiveFinishRecord(String path, String size, String time, String mode, float time2) {
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", mode);
        map.put("video_name", path);
        map.put("video_size", size);
        map.put("video_time", time);
        map.put("op_duration", time2);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_FINISH_RECORD, mContext, map, getCommonDataType());
    }

    public void eventLiveConfirmExitRecord(String path, String size, String time, String mode, float time2) {
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", mode);
        map.put("video_name", path);
        map.put("video_size", size);
        map.put("video_time", time);
        map.put("op_duration", time2);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_EXIT_RECORD, mContext, map, getCommonDataType());
    }

    public void eventLiveCancelScreenSyncForPc(String path, String size, String time, String mode, float time2) {
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", mode);
        map.put("video_name", path);
        map.put("video_size", size);
        map.put("video_time", time);
        map.put("op_duration", time2);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_CANCAL_SCREEN_SYNC_FOR_PC, mContext, map, getCommonDataType());
    }

    /**
     * Playing and leaving the recorded video send only the name map, so no playback duration is
     * recorded.
     */
    public void eventLivePlayRecordedVideo(){
        Map<String, Object> map = getPptNameMap();
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAY_RECORDED_VIDEO, mContext, map, getCommonDataType());
    }

    /**
     * Unlike the recording methods, size arrives as a raw long and is turned into readable text by
     * FileSizeUtil.getHumanFileSize, while duration stays a number.
     */
    public void eventLiveChooseVideo(String filename, long size, long duration) {
        Map<String, Object> map = getPptNameMap();
        map.put("video_name", filename);
        map.put("video_size", FileSizeUtil.getHumanFileSize(size));
        map.put("video_time", duration);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_CHOOSE_VIDEO, mContext, map,getCommonDataType());
    }

    public void eventLiveExitRecordedVideo() {
        Map<String, Object> map = getPptNameMap();
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_EXIT_RECORDED_VIDEO, mContext, map, getCommonDataType());
    }

    /**
     * Takes the map that also carries direction, unlike the other preview-screen events, which
     * send only the name map.
     */
    public void eventLivePlayVideo() {
        Map<String, Object> map = getPptNameDirectionMap();
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAY_VIDEO, mContext, map,getCommonDataType());
    }




    /******************************** 放映页*************************************/

    public void eventLivePlayPptInterFunc() {
        // Playback-screen counterpart of eventLiveInterFunc; each method below mirrors one above
        // with an EVENT_LIVE_PLAYPPT_ constant.
        Map<String, Object> map = getPptNameMap(); //预讲界面不添加slide_num
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_INTER_FUNC, mContext, map, getCommonDataType());
    }

    /**
     * The op_duration float is stored unchanged, as on the preview screen.
     */
    public void eventLivePlayPptExitFunc(float time){
        Map<String, Object> map = getPptNameMap();
        map.put("op_duration", time);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_EXIT_FUNC, mContext, map, getCommonDataType());
    }

    public void eventLivePlayPptBeginRecord(int num) {
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", num);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_BEGIN_RECORD, mContext, map, getCommonDataType());
    }

    /**
     * Same five fields and value types as eventLiveFinishRecord.
     */
    public void eventLivePlayPptFinishRecord(String path, String size, String time, String mode, float time2) {
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", mode);
        map.put("video_name", path);
        map.put("video_size", size);
        map.put("video_time", time);
        map.put("op_duration", time2);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_FINISH_RECORD, mContext, map, getCommonDataType());
    }

    public void eventLivePlayPptConfirmExitRecord(String path, String size, String time, String mode, float time2) {
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", mode);
        map.put("video_name", path);
        map.put("video_size", size);
        map.put("video_time", time);
        map.put("op_duration", time2);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_EXIT_RECORD, mContext, map, getCommonDataType());
    }

    public void eventLivePlayPptCancelScreenSyncForPc(String path, String size, String time, String mode, float time2) {
        Map<String, Object> map = getPptNameMap();
        map.put("flash_mode", mode);
        map.put("video_name", path);
        map.put("video_size", size);
        map.put("video_time", time);
        map.put("op_duration", time2);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_CANCAL_SCREEN_SYNC_FOR_PC, mContext, map, getCommonDataType());
    }

    public void eventLivePlayPptPlayRecordedVideo(){
        Map<String, Object> map = getPptNameMap();
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_PLAY_RECORDED_VIDEO, mContext, map, getCommonDataType());
    }

    /**
     * As in eventLiveChooseVideo, the long size is formatted by FileSizeUtil before it is stored.
     */
    public void eventLivePlayPptChooseVideo(String filename, long size, long duration) {
        Map<String, Object> map = getPptNameMap();
        map.put("video_name", filename);
        map.put("video_size", FileSizeUtil.getHumanFileSize(size));
        map.put("video_time", duration);
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_CHOOSE_VIDEO, mContext, map,getCommonDataType());
    }

    public void eventLivePlayPptExitRecordedVideo() {
        Map<String, Object> map = getPptNameMap();
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_EXIT_RECORDED_VIDEO, mContext, map, getCommonDataType());
    }

    /**
     * Like eventLivePlayVideo, uses the name-and-direction map.
     */
    public void eventLivePlayPptPlayVideo() {
        Map<String, Object> map = getPptNameDirectionMap();
        CollectionManager.addFlag(EnumEvent.EVENT_LIVE_PLAYPPT_PLAY_VIDEO, mContext, map,getCommonDataType());
    }
}
