/*
 * Records voice-assistant usage events through CollectionManager.addFlag, using the Context held
 * by BaseDataHelper. Each method picks one EnumEvent, fills a small String-to-Object map when the
 * event carries values, and sends it with a fresh DataType array of device, user and network.
 * Boolean settings go out as 1 or 0 integers, while text and times go in unchanged, so callers
 * must format values before calling.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class AiDataHelper extends BaseDataHelper {

    public AiDataHelper(Context mContext) {
        super(mContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sends the start event with the begin and end times as passed and no field map. The times are
     * not checked, so an end earlier than the begin still goes through.
     */
    public void eventAiAssistantStrat(long beninTime, long endTime){
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_START,mContext,beninTime,endTime,
                 new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});
    }
    /**
     * @param isInMainActivity  是否是主页界面进行的语音识别
     * @param context 语音识别的内容  voice_content
     * @param duration  语音识别的时间  voice_duration
     */

    public void eventAiAssistantInput(boolean isInMainActivity, String context, float duration) {
       Map<String,Object> map = new HashMap<String, Object>();
        // The content string is stored as given, so a null or empty recognition result is still
        // reported.
        map.put("voice_content",context);
        // The float duration is autoboxed to a Float in the map.
        map.put("voice_duration",duration);
        // Logs only a fixed tag and message, never the recognized content.
        Log.i("eventAiAssistantInput","eventAiAssistantInput");
        // The flag picks the event: true reports EVENT_AIASSISTANT_INPUT_IN_MAINACTIVITY and false
        // reports EVENT_AIASSISTANT_INPUT_IN_AIACTIVITY. Both get the same map and data types.
        CollectionManager.addFlag(isInMainActivity ? EnumEvent.EVENT_AIASSISTANT_INPUT_IN_MAINACTIVITY : EnumEvent.EVENT_AIASSISTANT_INPUT_IN_AIACTIVITY,mContext,map,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});
    }


    /**
     * @param isfeedback 是否开启反馈推送到PC端 feedback_status
     */
    public void eventAiAssistantToPCfeedbackSetting(boolean isfeedback){
        Map<String,Object> map = new HashMap<String, Object>();
        // Encodes the switch as an integer, so isfeedback true sends feedback_status 1 and false
        // sends 0.
        if(isfeedback){
            map.put("feedback_status",1);
        }else{
            map.put("feedback_status",0);
        }
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_TOPC_FEEDBACK_SETTING,mContext,map,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});
    }

    /**
     * 移动语音助手悬浮按键
     */
    public void eventAiAssistantMove(){
        // Carries no map, only the event, the context and the data types.
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_MONVE,mContext,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});
    }
    /**
     * 最小化所有语音书助手
     */
    public void eventAiAssistantMin(){
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_MIN,mContext,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});

    }
    /**
     * 最大化语音书助手
     */
    public void eventAiAssistantMax(){
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_MAX,mContext,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});

    }

    /**
     *
     * @param isOpen  是否打开自动最小化 auto_min_status
     */
    public void eventAiAssistantOpenOrCloseAutoMinSetting(boolean isOpen){
        Map<String,Object> map = new HashMap<String, Object>();
        // Uses the same 1/0 encoding: isOpen true sends auto_min_status 1.
        if(isOpen){
            map.put("auto_min_status",1);
        }else{
            map.put("auto_min_status",0);
        }
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_OPENT_OR_CLOSE_AUTO_MIN_SETTING,mContext,map,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});

    }

    /**
     *
     * @param isMin 是否最小化语音助手 voice_input_min_status
     */
    public void eventAiAssistantVoiceInputMinOrMax(boolean isMin){
        Map<String,Object> map = new HashMap<String, Object>();
        // isMin true sends voice_input_min_status 1, and false sends 0.
        if(isMin){
            map.put("voice_input_min_status",1);
        }else{
            map.put("voice_input_min_status",0);
        }
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_VOICE_INPUT_MIN_OR_MAX,mContext,map,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});

    }

    /**
     * 自动最小化时间 auto_min_time
     * @param time
     */
    public void eventAiAssistantAutoMinTimeSetting(String time){
        Map<String,Object> map = new HashMap<String, Object>();
        // The time is sent as the caller's string without parsing, so its format is whatever the
        // caller passes.
        map.put("auto_min_time",time);
        CollectionManager.addFlag(EnumEvent.EVENT_AIASSISTANT_AUTO_MIN_TIME_SETTING,mContext,map,
                new DataType[]{DataType.TPYE_DEVICE,DataType.TYPE_USER,DataType.TYPE_NETWORK});

    }
}
