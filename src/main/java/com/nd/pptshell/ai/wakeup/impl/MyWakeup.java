package com.nd.pptshell.ai.wakeup.impl;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONObject;

import java.util.Map;

/**
 * The Baidu wake-up engine with its events turned into IWakeupListener calls.
 */
public class MyWakeup {
    private final EventManager mWakeup;
    private final EventListener mEventListener;

    public MyWakeup(Context context, final IWakeupListener listener) {
        mWakeup = EventManagerFactory.create(context, "wp");
        mEventListener = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                if (SpeechConstant.CALLBACK_EVENT_WAKEUP_SUCCESS.equals(name)) {
                    WakeUpResult result = WakeUpResult.parseJson(name, params);
                    if (result.hasError()) {
                        listener.onError(result.getErrorCode(), result.getDesc(), result);
                    } else {
                        listener.onSuccess(result.getWord(), result);
                    }
                } else if (SpeechConstant.CALLBACK_EVENT_WAKEUP_ERROR.equals(name)) {
                    WakeUpResult result = WakeUpResult.parseJson(name, params);
                    listener.onError(result.getErrorCode(), result.getDesc(), result);
                } else if (SpeechConstant.CALLBACK_EVENT_WAKEUP_STOPED.equals(name)) {
                    listener.onStop();
                } else if (SpeechConstant.CALLBACK_EVENT_WAKEUP_AUDIO.equals(name)) {
                    listener.onASrAudio(data, offset, length);
                }
            }
        };
        mWakeup.registerListener(mEventListener);
    }

    public void start(Map<String, Object> params) {
        mWakeup.send(SpeechConstant.WAKEUP_START, new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        mWakeup.send(SpeechConstant.WAKEUP_STOP, null, null, 0, 0);
    }

    public void release() {
        stop();
        mWakeup.unregisterListener(mEventListener);
    }
}
