/*
 * Keeps the assistant chat history in static lists, so every presenter instance shares one
 * conversation for the life of the process. The static block builds initMsgList once: the
 * greeting, a title row and four hint cards. initRecyclerData seeds realMsgList from it on first
 * use and otherwise drops the greeting. sendEditText and showErrorMessage append to the same list.
 * Callers get the live static list rather than a copy, so later appends show up in it.
 */
package com.nd.pptshell.tools.aiassistant;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.tools.aiassistant.im.IMStatesManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class AIAssistantPresenter implements AIAssistantControl.Presenter {

    private AIAssistantControl.View view;

    //界面初始化显示数据 title hint message
    public static ArrayList<IMMessage> initMsgList = new ArrayList<IMMessage>();

    //用户输入信息
    public static ArrayList<IMMessage> realMsgList = new ArrayList<IMMessage>();

    //控制小助手说话
    public static IMMessage hello = new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue())
            .setContentTxt(R.string.voice_assistant_hint_ask)
            .build();

    /**
     * Single shared send-side message in WAIT state; receiveLoading below is the receive-side
     * counterpart.
     */
    public static IMMessage loading = new IMMessage.Builder(IMStatesManager.IMMessageUIType.SEND.getValue())
            .setSendState(IMStatesManager.IMMessageState.WAIT.getValue())
            .build();

    public static IMMessage receiveLoading = new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue())
            .setSendState(IMStatesManager.IMMessageState.WAIT.getValue())
            .build();

    static {
        /** 标题/提示   用这个layout开发 */
        initMsgList.add(hello);
        initMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.TITLE.getValue())
                .build());
        initMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.HINT.getValue())
                .setContentTxt(R.string.voice_assistant_hint_tools_use)
                .setSubTxt(R.string.voice_assistant_hint_tools_use_sub).build());
        initMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.HINT.getValue())
                .setContentTxt(R.string.voice_assistant_hint_class_assist)
                .setSubTxt(R.string.voice_assistant_hint_class_assist_sub).build());
        initMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.HINT.getValue())
                .setContentTxt(R.string.voice_assistant_hint_knows_everything)
                .setSubTxt(R.string.voice_assistant_hint_knows_everything_sub).build());
        initMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.HINT.getValue())
                .setContentTxt(R.string.voice_assistant_hint_atmosphere_helper)
                .setSubTxt(R.string.voice_assistant_hint_atmosphere_helper_sub).build());


    }

    public AIAssistantPresenter(AIAssistantControl.View view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //如果数据有误  显示固定返回信息
    public static void showErrorMessage(String info) {
        // Appends a receive-side message carrying the given text to the shared history; nothing
        // here refreshes the view.
        realMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue())
                .setContentTxt(info)
                .build());
    }

    @Override
    public ArrayList<IMMessage> initRecyclerData() {
        // First call: the empty list gets the 6 initial messages. Later calls remove the first
        // element equal to hello, and do nothing if it is absent. Example: 6 seeded items plus 2
        // chat messages become 7 on the next call.
        if (realMsgList.size() == 0) {
            realMsgList.addAll(initMsgList);
        } else {
            realMsgList.remove(hello);
        }
        return realMsgList;
    }

    @Override
    public void sendEditText(String text, int type) {
        // A type that matches neither SEND nor RECEIVE adds nothing.
        if (type == IMStatesManager.IMMessageUIType.SEND.getValue()) {
            realMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.SEND.getValue())
                    .setContentTxt(text)
                    .build());
        } else if (type == IMStatesManager.IMMessageUIType.RECEIVE.getValue()) {
            realMsgList.add(new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue())
                    .setContentTxt(text)
                    .build());
        }

    }
}
