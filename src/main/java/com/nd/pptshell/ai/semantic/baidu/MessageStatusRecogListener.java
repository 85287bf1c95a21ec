package com.nd.pptshell.ai.semantic.baidu;

import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.pptshell.ai.voice.recognize.impl.MessageEvent;

import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * Passes a recognition session on to a VoiceRecognizeManager.Callback: ready, the recognised text
 * (as an AIResultBean), volume and errors, each with the session's sn (a file's key in file
 * recognition). In file recognition it posts a MessageEvent when a part is over (what 2) or failed
 * (what -1) so the manager goes on with the next part.
 */
public class MessageStatusRecogListener extends StatusRecogListener {
    private final VoiceRecognizeManager.Callback mCallback;
    private String mSn;
    private boolean mFileRecognition;
    private boolean mPartFailed;

    public MessageStatusRecogListener(VoiceRecognizeManager.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void initFileRecognition(String[] keys) {
        mFileRecognition = true;
    }

    @Override
    public void onAsrReady(String key) {
        mSn = key;
        super.onAsrReady();
        if (mCallback != null) {
            mCallback.onReady(mSn);
        }
    }

    @Override
    public void onAsrReady() {
        super.onAsrReady();
        if (mFileRecognition) {
            return;
        }
        mSn = UUID.randomUUID().toString();
        if (mCallback != null) {
            mCallback.onReady(mSn);
        }
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        super.onAsrFinalResult(results, recogResult);
        if (mCallback != null) {
            AIResultBean bean = new AIResultBean();
            bean.setText(results != null && results.length > 0 ? results[0] : null);
            mCallback.onResult(mSn, bean);
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, String descMessage,
                                 RecogResult recogResult) {
        super.onAsrFinishError(errorCode, subErrorCode, errorMessage, descMessage, recogResult);
        mPartFailed = true;
        if (mCallback instanceof VoiceRecognizeManager.CallbackWrap) {
            ((VoiceRecognizeManager.CallbackWrap) mCallback).onError(mSn, errorCode, subErrorCode, errorMessage);
        } else if (mCallback != null) {
            mCallback.onError(mSn, errorMessage);
        }
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
        super.onAsrVolume(volumePercent, volume);
        if (mCallback != null) {
            mCallback.onVolume(volumePercent);
        }
    }

    @Override
    public void onAsrExit() {
        super.onAsrExit();
        if (mFileRecognition) {
            MessageEvent event = new MessageEvent();
            event.what = mPartFailed ? -1 : 2;
            EventBus.getDefault().post(event);
        }
        mPartFailed = false;
    }

    @Override
    public void onAsrFileFinalFinish() {
        mFileRecognition = false;
    }
}
