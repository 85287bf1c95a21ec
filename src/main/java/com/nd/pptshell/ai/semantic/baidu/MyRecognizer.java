package com.nd.pptshell.ai.semantic.baidu;

import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONObject;

import java.util.Map;

/**
 * The Baidu recognition engine with its events turned into StatusRecogListener calls.
 */
public class MyRecognizer {
    private final EventManager mAsr;
    private final EventListener mEventListener;
    private boolean mOfflineLoaded;

    public MyRecognizer(Context context, final StatusRecogListener listener) {
        mAsr = EventManagerFactory.create(context, "asr");
        mEventListener = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                dispatch(listener, name, params);
            }
        };
        mAsr.registerListener(mEventListener);
    }

    static void dispatch(StatusRecogListener listener, String name, String params) {
        if (SpeechConstant.CALLBACK_EVENT_ASR_READY.equals(name)) {
            listener.onAsrReady();
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_BEGIN.equals(name)) {
            listener.onAsrBegin();
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_END.equals(name)) {
            listener.onAsrEnd();
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL.equals(name)) {
            RecogResult result = RecogResult.parseJson(params);
            if (result.isFinalResult()) {
                listener.onAsrFinalResult(result.getResultsRecognition(), result);
            } else if (result.isPartialResult()) {
                listener.onAsrPartialResult(result.getResultsRecognition(), result);
            }
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_FINISH.equals(name)) {
            RecogResult result = RecogResult.parseJson(params);
            if (result.hasError()) {
                listener.onAsrFinishError(result.getError(), result.getSubError(), result.getDesc(), result.getDesc(), result);
            } else {
                listener.onAsrFinish(result);
            }
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_LONG_SPEECH.equals(name)) {
            listener.onAsrLongFinish();
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_EXIT.equals(name)) {
            listener.onAsrExit();
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_VOLUME.equals(name)) {
            try {
                JSONObject json = new JSONObject(params);
                listener.onAsrVolume(json.optInt("volume-percent"), json.optInt("volume"));
            } catch (Exception ignored) {
            }
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_LOADED.equals(name)) {
            listener.onOfflineLoaded();
        } else if (SpeechConstant.CALLBACK_EVENT_ASR_UNLOADED.equals(name)) {
            listener.onOfflineUnLoaded();
        }
    }

    public void loadOfflineEngine(Map<String, Object> params) {
        mAsr.send(SpeechConstant.ASR_KWS_LOAD_ENGINE, new JSONObject(params).toString(), null, 0, 0);
        mOfflineLoaded = true;
    }

    public void start(Map<String, Object> params) {
        mAsr.send(SpeechConstant.ASR_START, new JSONObject(params).toString(), null, 0, 0);
    }

    /** Stops recording; the speech so far is still recognised. */
    public void stop() {
        mAsr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
    }

    /** Drops the session without a result. */
    public void cancel() {
        mAsr.send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
    }

    public void release() {
        cancel();
        if (mOfflineLoaded) {
            mAsr.send(SpeechConstant.ASR_KWS_UNLOAD_ENGINE, null, null, 0, 0);
            mOfflineLoaded = false;
        }
        mAsr.unregisterListener(mEventListener);
    }
}
