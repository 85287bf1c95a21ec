/*
 * Wakeup listener that keeps the base class's callback handling and also posts a message to a
 * supplied Handler on each successful wakeup, so that thread's looper can react.
 */
package com.nd.pptshell.ai.wakeup.impl;

import android.os.Handler;

import com.nd.pptshell.ai.semantic.baidu.IStatus;
import com.nd.pptshell.ai.wakeup.WakeupManager;
import com.nd.sdp.imapp.fix.Hack;

public class RecogWakeupListener extends SimpleWakeupListener implements IStatus {
    private final static String TAG = "RecogWakeupListener";
    private Handler handler;

    public RecogWakeupListener(WakeupManager.Callback callback, Handler handler) {
        super(callback);
        this.handler = handler;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(String word, WakeUpResult info) {
        // The parent's handling runs first, so the Callback sees the wakeup before the Handler's
        // message is queued; handler must be non-null here.
        super.onSuccess(word, info);
        // 通知唤醒成功
        handler.sendMessage(handler.obtainMessage(7001));
    }
}
