package com.nd.pptshell.ai.chat.smartpig;

import android.os.Handler;
import android.os.Looper;

import com.nd.pptshell.ai.AiException;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.chat.AChat;
import com.nd.pptshell.ai.command.impl.JavaCommandParseManagerImpl;
import com.nd.pptshell.ai.util.UcUtils;

/**
 * Chat through the SmartPig chat service; the answer comes back on the main thread.
 */
public class SmartPigChat extends AChat {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void talkTo(final String question, final String uid, final Callback callback) {
        new Thread("smartpig-chat") {
            @Override
            public void run() {
                AIResultBean result = null;
                try {
                    result = JavaCommandParseManagerImpl.getInstance().superSmartPigChat(question, uid);
                } catch (AiException e) {
                    result = null;
                }
                final AIResultBean answer = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (answer != null) {
                            callback.onAnswer(answer);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void talkTo(String question, Callback callback) {
        talkTo(question, UcUtils.getUid(), callback);
    }

    @Override
    @Deprecated
    public void personalTalkTo(String question, String uid, Callback callback) {
        talkTo(question, uid, callback);
    }
}
