// Stand-in for the Baidu speech SDK (com.baidu.speech, not served): makes the "asr" (recognition) and "wp" (wake-up)
// engines. Recognition hands the audio (the "infile" PCM, or for the microphone the file named by the system property
// "baidu.asr.mic") to the recogniser server at the system property "baidu.asr.url" (default http://127.0.0.1:18095/asr).
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    private EventManagerFactory() {
    }

    public static EventManager create(Context context, String name) {
        if ("wp".equals(name)) {
            return new WakeupEngine();
        }
        return new AsrEngine();
    }
}
