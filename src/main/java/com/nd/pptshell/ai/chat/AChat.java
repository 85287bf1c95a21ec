/*
 * Defines the abstract chat interface: getInstance maps a ChatChannel to a concrete chat, and the
 * talkTo methods deliver an AIResultBean or an error through Callback.
 */
package com.nd.pptshell.ai.chat;

import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.chat.smartpig.SmartPigChat;

/**
 * 距离Chat的抽象基类
 *
 */
public abstract class AChat {

    public enum ChatChannel {
        SMART_PIG,
    }

    public interface Callback {
        void onAnswer(AIResultBean resultBean);

        void onError();
    }

    /**
     * Creates a new instance on every call; SMART_PIG yields a SmartPigChat, a channel with no
     * case returns null, and a null channel throws NullPointerException from the switch.
     */
    public static AChat getInstance(ChatChannel channel) {
        AChat instance = null;
        switch (channel) {
            case SMART_PIG:
                instance = new SmartPigChat();
                break;
        }
        return instance;
    }

    /**
     * 与Chat交流. 用于Chat
     * @param question      问题. 如"今天天气怎么样"
     * @param uid           用户ID
     * @param callback      chat结果回调
     */
    public abstract void talkTo(String question, String uid, Callback callback);

    public abstract void talkTo(String question, Callback callback);

    /**
     * 与Chat交流，针对某个特定用户.
     * 该接口目前无用
     */
    @Deprecated
    public abstract void personalTalkTo(String question, String uid, Callback callback);

}
