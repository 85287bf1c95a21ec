/*
 * Mutable holder for an event code, one object and two int arguments.
 */
package com.nd.pptshell.ai.voice.recognize.impl;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 消息事件
 */
public class MessageEvent {

    public int what;
    public Object obj;
    public int arg1;
    public int arg2;

    public MessageEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
