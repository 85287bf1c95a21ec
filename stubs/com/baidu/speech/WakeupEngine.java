// Stand-in for the Baidu speech SDK's wake-up engine (com.baidu.speech, not served): there is no microphone under
// the host, so a started engine hears nothing and only reports that it started and stopped.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.asr.SpeechConstant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class WakeupEngine implements EventManager {
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mRunning;

    @Override
    public void registerListener(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        if (SpeechConstant.WAKEUP_START.equals(name) && !mRunning) {
            mRunning = true;
            emit(SpeechConstant.CALLBACK_EVENT_WAKEUP_STARTED);
        } else if (SpeechConstant.WAKEUP_STOP.equals(name) && mRunning) {
            mRunning = false;
            emit(SpeechConstant.CALLBACK_EVENT_WAKEUP_STOPED);
        }
    }

    private void emit(final String event) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : mListeners) {
                    l.onEvent(event, null, null, 0, 0);
                }
            }
        });
    }
}
