// Stand-in for the Baidu speech SDK's recognition engine (com.baidu.speech, not served): on asr.start it takes the
// audio (the "infile" parameter, else the file in the system property "baidu.asr.mic" in place of the microphone:
// 16 kHz 16-bit mono PCM, or a WAV that the microphone hears as such), posts it to the recogniser server and reports
// the events the real SDK reports, with the level of the audio while it records (asr.volume, unless
// "accept-audio-volume" is false). From the microphone, with a silence timeout ("vad.endpoint-timeout") longer than the
// audio, the utterance ends at asr.stop, as when the recorder hears silence until the app stops it.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class AsrEngine implements EventManager {
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile int mSession;
    /** The session that asr.stop ended last. */
    private volatile int mStopped;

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
        if (SpeechConstant.ASR_START.equals(name)) {
            final int session = ++mSession;
            final String json = params;
            new Thread("baidu-asr") {
                @Override
                public void run() {
                    recognize(session, json);
                }
            }.start();
        } else if (SpeechConstant.ASR_STOP.equals(name)) {
            mStopped = mSession;
        } else if (SpeechConstant.ASR_CANCEL.equals(name)) {
            mSession++;
            emit(mSession, SpeechConstant.CALLBACK_EVENT_ASR_CANCEL, null);
            emit(mSession, SpeechConstant.CALLBACK_EVENT_ASR_EXIT, null);
        } else if (SpeechConstant.ASR_KWS_LOAD_ENGINE.equals(name)) {
            emit(mSession, SpeechConstant.CALLBACK_EVENT_ASR_LOADED, null);
        } else if (SpeechConstant.ASR_KWS_UNLOAD_ENGINE.equals(name)) {
            emit(mSession, SpeechConstant.CALLBACK_EVENT_ASR_UNLOADED, null);
        }
    }

    private void recognize(int session, String params) {
        String infile = null;
        int pid = 1537;
        int endpointTimeout = -1;
        boolean volume = true;
        try {
            JSONObject p = new JSONObject(params == null ? "{}" : params);
            infile = p.optString("infile", null);
            pid = p.optInt("pid", pid);
            endpointTimeout = p.optInt("vad.endpoint-timeout", endpointTimeout);
            volume = p.optBoolean("accept-audio-volume", true);
        } catch (JSONException ignored) {
        }
        if (infile == null) { // the microphone: the recorder goes on hearing silence after the words
            infile = System.getProperty("baidu.asr.mic");
        } else {
            endpointTimeout = -1; // a file's end ends the utterance
        }
        emit(session, SpeechConstant.CALLBACK_EVENT_ASR_READY, null);
        if (infile == null || !new File(infile).isFile()) {
            finishWithError(session, 3, 3101, "No recorder");
            return;
        }
        emit(session, SpeechConstant.CALLBACK_EVENT_ASR_BEGIN, null);
        String text;
        byte[] audio;
        try {
            audio = pcm16k(new File(infile));
            if (volume) {
                volume(session, audio, Thread.currentThread());
            }
            emit(session, SpeechConstant.CALLBACK_EVENT_ASR_END, null);
            OkHttpClient client = new OkHttpClient();
            String url = System.getProperty("baidu.asr.url", "http://127.0.0.1:18095/asr") + "?pid=" + pid;
            Response response = client.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("audio/pcm;rate=16000"), audio)).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    finishWithError(session, 2, 2000 + response.code(), "Server error " + response.code());
                    return;
                }
                text = new JSONObject(response.body().string()).optString("text", "");
            } finally {
                response.close();
            }
        } catch (IOException | JSONException e) {
            finishWithError(session, 2, 2100, "Network error: " + e.getMessage());
            return;
        }
        // A silence timeout longer than the audio (32 bytes a millisecond) leaves the utterance open until the app stops
        // recording (asr.stop); asr.cancel or a new start drops it.
        while (endpointTimeout > audio.length / 32 && mStopped != session && mSession == session) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (text.isEmpty()) {
            finishWithError(session, 7, 7001, "No recognition result match");
            return;
        }
        try {
            JSONObject partial = new JSONObject()
                    .put("results_recognition", new JSONArray().put(text))
                    .put("best_result", text)
                    .put("result_type", "final_result")
                    .put("error", 0);
            emit(session, SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL, partial.toString());
            emit(session, SpeechConstant.CALLBACK_EVENT_ASR_FINISH, new JSONObject()
                    .put("results_recognition", new JSONArray().put(text))
                    .put("result_type", "final_result").put("error", 0).put("sub_error", 0)
                    .put("desc", "Speech Recognize success.").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        emit(session, SpeechConstant.CALLBACK_EVENT_ASR_EXIT, null);
    }

    /**
     * The recorder's level while it records, as asr.volume every 100 ms: the RMS of those 100 ms of the audio ("volume")
     * and its level from -60 dBFS (0) to full scale (100) ("volume-percent"); after the words it hears silence, until
     * asr.stop, asr.cancel or the recognition's end.
     */
    private void volume(final int session, final byte[] pcm, final Thread recognition) {
        new Thread("baidu-asr-volume") {
            @Override
            public void run() {
                for (int at = 0; mSession == session && mStopped != session && recognition.isAlive(); at += 3200) {
                    double sum = 0;
                    for (int i = at; i + 1 < Math.min(at + 3200, pcm.length); i += 2) {
                        double sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                        sum += sample * sample;
                    }
                    double rms = Math.sqrt(sum / 1600);
                    int percent = (int) Math.max(0, Math.min(100, (20 * Math.log10(Math.max(rms, 1) / 32768) + 60) * 100 / 60));
                    try {
                        emit(session, SpeechConstant.CALLBACK_EVENT_ASR_VOLUME,
                                new JSONObject().put("volume-percent", percent).put("volume", (int) rms).toString());
                        Thread.sleep(100);
                    } catch (JSONException | InterruptedException e) {
                        return;
                    }
                }
            }
        }.start();
    }

    /** The file's audio as the recorder gives it: a WAV converted to 16 kHz 16-bit mono PCM, any other file as it is. */
    private static byte[] pcm16k(File file) throws IOException {
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(file);
            try {
                return org.apache.commons.io.IOUtils.toByteArray(AudioSystem.getAudioInputStream(new AudioFormat(16000, 16, 1, true, false), in));
            } finally {
                in.close();
            }
        } catch (UnsupportedAudioFileException e) {
            return org.apache.commons.io.FileUtils.readFileToByteArray(file);
        }
    }

    private void finishWithError(int session, int error, int subError, String desc) {
        try {
            emit(session, SpeechConstant.CALLBACK_EVENT_ASR_FINISH, new JSONObject()
                    .put("error", error).put("sub_error", subError).put("desc", desc).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        emit(session, SpeechConstant.CALLBACK_EVENT_ASR_EXIT, null);
    }

    private void emit(final int session, final String name, final String params) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (session != mSession) {
                    return;
                }
                for (EventListener l : mListeners) {
                    l.onEvent(name, params, null, 0, 0);
                }
            }
        });
    }
}
