/*
 * Abstract speech target: subclasses must implement speak, while text sending, assistant
 * open/close and raw result sending do nothing by default.
 */
package com.nd.pptshell.speak;

import com.nd.pptshell.ai.bean.AIResultBean;

/**
 * PPT语音合成
 */
public abstract class ISpeak{

    public abstract void speak(String content);

    public void sendTextMessage(String ucAccount, String content){}

    public void open(boolean start) {
    }

    public void justSend(AIResultBean aiResultBean){

    }
}
