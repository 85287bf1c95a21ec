/*
 * Handles speech-recognition callbacks for the voice assistant and drives the chat list kept in
 * the static AIAssistantPresenter.realMsgList. Recognized text goes through handleVoiceParse to
 * CommandParseManager.parseText, whose result is scanned for semantic intents to pick a reply text
 * and decide whether the PC side handles the command. Every parsed result (except one re-sent for
 * chat) is also serialized to JSON and sent to the PC; PC-handled commands show a receive
 * placeholder and arm a 5-second timeout keyed by the static session id. Shared state is static:
 * the ConstantUtils flags AI_ASSISTANT_ANALYSISING and AI_ASSISTANT_PULL, plus session and
 * currentLoadingDir. showLoading must run before hideLoading because hideLoading chooses what to
 * remove from the direction showLoading stored.
 */
package com.nd.pptshell.tools.aiassistant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.ai.AiErrorCode;
import com.nd.pptshell.ai.AiException;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.bean.Param;
import com.nd.pptshell.ai.bean.Semantic;
import com.nd.pptshell.ai.bean.Slots;
import com.nd.pptshell.ai.command.CommandParseManager;
import com.nd.pptshell.ai.voice.recognize.VoiceRecognizeManager;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.AiAssistantTakeUpEvent;
import com.nd.pptshell.event.AiAutoRemoveTimerEvent;
import com.nd.pptshell.event.AiAutoTimeEvent;
import com.nd.pptshell.event.AiResultEvent;
import com.nd.pptshell.event.AiVolumeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.aiassistant.im.IMMessage;
import com.nd.pptshell.tools.aiassistant.im.IMStatesManager;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 语音识别回调
 */
public class VoiceRecognizeCallback implements VoiceRecognizeManager.Callback {

    private Context mContext;
    /**
     * Static id of the newest request: handleVoiceParse replaces it with a fresh UUID, and
     * parseError sets it to null. A delayed timeout task only acts if its captured copy still
     * equals this value, so an older request's timeout does nothing once a newer request starts or
     * an error clears it.
     */
    private static String session;

    public VoiceRecognizeCallback(Context context) {
        // Keeps the application context, which later string lookups and the vibration call use.
        this.mContext = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String Tag = "VoiceRecognizeCallback";

    /**
     * Posts each runnable to a Handler on the main looper; wrapped by Schedulers.from below so the
     * PC timeout check runs on the main thread.
     */
    private static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    @Override
    public void onReady(String s) {
        Log.i(Tag, "onReady:");
        // showLoading adds nothing unless this flag is true, so a recognition session must report
        // ready before placeholders can appear.
        ConstantUtils.AI_ASSISTANT_ANALYSISING = true;
    }

    /**
     * 说话声音强度
     *
     * @param volume
     */
    @Override
    public void onVolume(int volume) {
        Log.i(Tag, "onVolume:" + volume);
        AiVolumeEvent aiVolumeEvent = new AiVolumeEvent(volume);
        // Posted on whichever thread the recognizer calls back on; subscribers receive the raw
        // volume value.
        EventBus.getDefault().post(aiVolumeEvent);
    }

    private static final String SERVICE_INTENT_NDAI = "NDAI";

    @Override
    public void onResult(String sn, AIResultBean aiResult) {
        //停止闲散时间计算
        EventBus.getDefault().post(new AiAutoRemoveTimerEvent());

        //如果识别到空voice
        if (aiResult == null) {
            String hintMsg = mContext.getString(R.string.voice_assistant_emety_voice);
            AIAssistantPresenter.showErrorMessage(hintMsg);
            AiResultEvent aiResultEvent = new AiResultEvent();
            aiResultEvent.error = hintMsg;
            // hideLoading clears the analysing flag only in some cases, so the flag is also
            // cleared explicitly on the next line.
            hideLoading(aiResultEvent);
            ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
        } else {
            Log.i(Tag, "onResult:" + aiResult.getText());
            String voice = aiResult.getText();
            Log.i(Tag, "hamam:" + aiResult.getText());
            if (TextUtils.isEmpty(voice) || !ConstantUtils.AI_ASSISTANT_STATUS) {
                String hintMsg = mContext.getString(R.string.voice_assistant_emety_voice);
                AIAssistantPresenter.showErrorMessage(hintMsg);
                AiResultEvent aiResultEvent = new AiResultEvent();
                aiResultEvent.error = hintMsg;
                hideLoading(aiResultEvent);
                ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
            } else {
                // Starts an asynchronous parse; the duration statistic below is reported right
                // away, not after the parse result arrives.
                handleVoiceParse(sn, voice);

                if(ConstantUtils.recordEndTime==0){
                    Log.i("haman","ConstantUtils.recordEndTime=0");
                }

                // The recorded begin and end values are subtracted and divided by 1000, e.g. begin
                // 2500 and end 5500 give 3000 / 1000 = 3.
                float durationVoice = (ConstantUtils.recordEndTime - ConstantUtils.recordBeginTime) / 1000;
                DataAnalysisHelper.getInstance().eventAiAssistantInput(ConstantUtils.isInMainActivity, voice, durationVoice);
            }
        }
    }

    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    /**
     * Direction of the placeholder last shown; static, so every instance shares it, and
     * hideLoading reads it to decide which placeholders to remove.
     */
    private static int currentLoadingDir;

    /**
     * RIGHT adds AIAssistantPresenter.loading and LEFT adds receiveLoading; the contains check
     * keeps the same placeholder from being added twice. The event posted without any fields only
     * tells the UI to refresh the list.
     */
    public void showLoading(int dir) {
        if (ConstantUtils.AI_ASSISTANT_ANALYSISING) {
            currentLoadingDir = dir;
            if (dir == RIGHT) {
                Log.i(Tag, "showLoading: right");
                if (!AIAssistantPresenter.realMsgList.contains(AIAssistantPresenter.loading)) {
                    AIAssistantPresenter.realMsgList.add(AIAssistantPresenter.loading);
                }
            } else {//left
                if (!AIAssistantPresenter.realMsgList.contains(AIAssistantPresenter.receiveLoading)) {
                    AIAssistantPresenter.realMsgList.add(AIAssistantPresenter.receiveLoading);
                }
            }
            //notify ui
            AiResultEvent aiResult = new AiResultEvent();
            EventBus.getDefault().post(aiResult);
        }
    }


    @Override
    public void onError(String sn, String msg) {
        String hintMsg = mContext.getString(R.string.voice_assistant_server_error);
        AIAssistantPresenter.showErrorMessage(hintMsg);

        AiResultEvent aiResultEvent = new AiResultEvent();
        aiResultEvent.error = hintMsg;
        hideLoading(aiResultEvent);
        ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
        Log.i(Tag, "voice input onError:" + msg);
    }

    public void handleVoiceParse(final String sn, final String voice) {
        // A new session id is set before anything else so a timeout still pending from an earlier
        // request no longer matches.
        session = UUID.randomUUID().toString();

        //停止闲散时间计算
        EventBus.getDefault().post(new AiAutoRemoveTimerEvent());


        showLoading(RIGHT);
        String aiAppId = ConstantUtils.AI_APP_ID;

        // With no students an empty map is sent; otherwise the student list is sent under the key
        // NAME as a semantic parameter for parsing.
        if (ConstantUtils.students.size() == 0) {
            Map map = new HashMap();
            parseText(sn, voice, aiAppId, map);
        } else {
            Map semnanticParam = new HashMap();
            semnanticParam.put("NAME", ConstantUtils.students);
            parseText(sn, voice, aiAppId, semnanticParam);
        }
    }

    /**
     * The callback does the main work: it reads tool_name, collects reply texts and intents,
     * echoes the user's text, then either hands off to the PC, re-sends the text for chat, or
     * shows the reply locally.
     */
    private void parseText(final String sn, final String voice, String aiAppId, Map semnanticParam) {
        CommandParseManager.getInstance().parseText(mContext, aiAppId, voice, semnanticParam, new CommandParseManager.Callback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(AIResultBean finalAiResult) {

                Log.d(Tag, "session:" + session);
                // addRandomResult may return a different object; all later reads and the JSON sent
                // to the PC use the returned one.
                finalAiResult = AiParseAction.addRandomResult(finalAiResult);

                String tool_name = "";
                Param param = finalAiResult.getParam();
                if (param != null && param.getSlots() != null) {
                    List<Slots> lstSlots = param.getSlots();

                    // Only the first tool_name slot counts. One specific value is swapped for
                    // another and written back into the slot, so the JSON sent to the PC carries
                    // the swapped value too.
                    for (Slots slot : lstSlots) {
                        if ("tool_name".equals(slot.getKey())) {
                            tool_name = slot.getNormValue();

                            if (tool_name.equals("三角形")) {
                                tool_name = "等边三角形";
                                slot.setNormValue(tool_name);
                            }

                            break;
                        }
                    }
                }

                String say3D = "";
                String say3DRandom = "";
                String sayMobile = "";
                String textReceive = "";
                boolean isNeedDuplicate = true;
                List<Semantic> semanticList = finalAiResult.getSemantic();
                boolean isNDAIService = false;
                // Starts true when the result names a service and has at least one parameter slot;
                // true means the PC is expected to carry out the command and reply.
                if (finalAiResult.getService() != null && param != null && param.getSlots() != null) {
                    List<Slots> lstSlots = param.getSlots();
                    isNDAIService = lstSlots != null && lstSlots.size() > 0;
                }
                boolean isPull = false;
                List<String> semanticPcList = new ArrayList<String>();
                if (semanticList != null) {
                    // Random_3D_Say is matched ignoring case, the other intents exactly; each say
                    // intent takes the first slot's normalized value. App_Send_Flowers turns off
                    // both the echo and the PC hand-off. Any other intent runs locally through
                    // parseAction when the PC lacks phase-2 support (the last non-empty reply
                    // wins); otherwise it is queued for the check below.
                    for (Semantic semantic : semanticList) {
                        if ("Random_3D_Say".equalsIgnoreCase(semantic.getIntent())) {
                            say3DRandom = semantic.getSlots().get(0).getNormValue();
                        } else if (semantic.getIntent().equals("3D_Say")) {
                            say3D = semantic.getSlots().get(0).getNormValue();
                        } else if (semantic.getIntent().equals("Mobile_Say")) {
                            sayMobile = semantic.getSlots().get(0).getNormValue();
                        } else if (semantic.getIntent().equals("App_Send_Flowers")) {
                            isNeedDuplicate = false;
                            isNDAIService = false;
                        } else {
                            if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2)) {
                                textReceive = AiParseAction.parseAction(semantic.getIntent(), tool_name);
                            } else {
                                semanticPcList.add(semantic.getIntent());
                            }
                        }
                    }
                }
                //若命令直接发到PPT端 需要加判断操作
                if (semanticPcList.size() != 0 && GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2)) {
                    for (int i = 0; i < semanticPcList.size(); i++) {
                        String semanticPcStr = semanticPcList.get(i);
                        if ("App_Open_Tool".equals(semanticPcStr)) {
                            isPull = true;
                        } else if ("101PPT_Brush_Clean".equals(semanticPcStr)) {
                            isNDAIService = true;
                        } else if (!isNDAIService && !"App_Close_Tool".equals(semanticPcStr)) {
                            AiParseAction.parseAction(semanticPcStr, tool_name);
                            isNDAIService = false;
                        }
                    }
                }

                // Fills the {tool_name} placeholder in each reply, e.g. a template with
                // {tool_name} becomes the text with the tool's name.
                say3D = say3D.replace("{tool_name}", tool_name);
                say3DRandom = say3DRandom.replace("{tool_name}", tool_name);
                sayMobile = sayMobile.replace("{tool_name}", tool_name);

                AiResultEvent aiResult = new AiResultEvent();
                aiResult.aiResult = finalAiResult;
                aiResult.sn = sn;
                aiResult.voice = voice;
                // Reply priority: parseAction text, then Mobile_Say, then Random_3D_Say, then
                // 3D_Say.
                if (TextUtils.isEmpty(sayMobile)) {
                    aiResult.say3D = TextUtils.isEmpty(say3DRandom) ? say3D : say3DRandom;
                } else {
                    aiResult.say3D = sayMobile;
                }
                if (!TextUtils.isEmpty(textReceive)) {
                    aiResult.say3D = textReceive;
                }

                // Adds the user's words as a SEND message before any reply, so a reply added later
                // appears after it.
                if (isNeedDuplicate) {
                    IMMessage imMessage = new IMMessage.Builder(IMStatesManager.IMMessageUIType.SEND.getValue()).setContentTxt(voice).build();
                    AIAssistantPresenter.realMsgList.add(imMessage);
                }

                // PC hand-off: no local reply is shown. currentLoadingDir is still RIGHT here, so
                // under phase-2 support hideLoading keeps the analysing flag true, which lets
                // showLoading(LEFT) add the receive placeholder. Swapping these two calls would
                // leave no placeholder.
                if (GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2) && isNDAIService) {

                    if (isPull) {
                        // The pull flag is recomputed only when App_Open_Tool was among the queued
                        // intents; otherwise it keeps its previous value.
                        ConstantUtils.AI_ASSISTANT_PULL = AiParseAction.isPullAiChatPage(tool_name);
                    }

                    aiResult.say3D = null;
                    hideLoading(aiResult);
                    showLoading(LEFT);
                } else {
                    // A reply that still contains a {...} after substitution is treated as
                    // unresolved, and the spoken text is sent to superSmartPigChat instead. Its
                    // result is handled with no second echo, and return skips the PC JSON send and
                    // the timeout.
                    if (!TextUtils.isEmpty(aiResult.say3D) && aiResult.say3D.matches(".*\\{.*\\}.*")) {
                        CommandParseManager.getInstance().superSmartPigChat(voice, new CommandParseManager.Callback() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onResult(AIResultBean aiResult) {
                                handleParseAiResult(aiResult, false, false);
                            }

                            @Override
                            public void onError(AiException e) {

                                parseError(e);
                                Log.i(Tag, "superSmartPigChat onError:" + e.getMessage());
                            }
                        });
                        return;
                    } else {
                        // The reply is added only when the list already holds messages.
                        if (!TextUtils.isEmpty(aiResult.say3D) && AIAssistantPresenter.realMsgList.size() != 0) {
                            IMMessage imMessage = new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue()).setContentTxt(aiResult.say3D).build();
                            AIAssistantPresenter.realMsgList.add(imMessage);
                        }

                        DeviceUtil.playVibrate(VoiceRecognizeCallback.this.mContext, 200);
                        hideLoading(aiResult);
                        ConstantUtils.AI_ASSISTANT_ANALYSISING = false;

                    }

                }

                //发送给pc端
                String json = JSON.toJSONString(finalAiResult);
                TalkWithServer.getInstance().getSendAiAssistantOrder().sendAiAssistantDatatoPc(json);

                Log.i(Tag, "parseText Callback:" + json);


                if (GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2) && isNDAIService) {
                    // The session captured now is compared after 5 seconds with the current one. A
                    // PC reply handled through handleParseAiResult clears the analysing flag
                    // first, so the timeout then does nothing. Otherwise the timeout text replaces
                    // the receive placeholder (only if it is still shown) and both flags are
                    // cleared.
                    String taskSession = new String(session);
                    // The check is delivered to the main thread after the delay, where the UI
                    // also uses the message list.
                    Observable.just(taskSession).delay(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(MAIN_EXECUTOR)).
                            subscribe(new Action1<String>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(String s) {
                                    Log.d(Tag, "time out task session:" + s + ",current session:" + session);
                                    if (s != null && s.equals(session)) {
                                        // Locks the shared list while it is checked and changed.
                                        synchronized (AIAssistantPresenter.realMsgList) {
                                            if (ConstantUtils.AI_ASSISTANT_ANALYSISING) {
                                                Log.d(Tag, "pc response timeout");
                                                AiResultEvent aiResultEvent = new AiResultEvent();
                                                aiResultEvent.error = App.context().getString(R.string.ppt_ai_assistant_timeout);
                                                if (AIAssistantPresenter.realMsgList.contains(AIAssistantPresenter.receiveLoading)) {
                                                    IMMessage imMessage = new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue()).setContentTxt(aiResultEvent.error).build();
                                                    AIAssistantPresenter.realMsgList.add(imMessage);
                                                    hideLoading(aiResultEvent);
                                                }
                                                ConstantUtils.AI_ASSISTANT_PULL = false;
                                                ConstantUtils.AI_ASSISTANT_ANALYSISING = false;

                                            }
                                        }

                                    }

                                }
                            });
                }
            }

            @Override
            public void onError(AiException e) {

                parseError(e);
                Log.i(Tag, "parseText onError:" + e.getMessage());
            }
        });
    }

    /**
     * Four auth-related codes map to the system-time message, UNKNOWN and PARSE_FAIL to their own
     * messages, and any other code keeps the network-error message. Setting session to null
     * disarms any pending timeout, and the pull flag is reset.
     */
    private void parseError(AiException e) {
        String hintMsg = mContext.getString(R.string.voice_assistant_hint_network_error);
        if (e.getErrorCode() == AiErrorCode.UNAUTHORIZED
                || e.getErrorCode() == AiErrorCode.AUTH_TOKEN_EXPIRED
                || e.getErrorCode() == AiErrorCode.AUTH_INVALID_TOKEN
                || e.getErrorCode() == AiErrorCode.AUTH_INVALID_TIMESTAMP) {
            hintMsg = mContext.getString(R.string.voice_assistant_error_system_time);
        } else if (e.getErrorCode() == AiErrorCode.UNKNOWN) {
            hintMsg = mContext.getString(R.string.voice_assistant_error_unknow);
        } else if (e.getErrorCode() == AiErrorCode.PARSE_FAIL) {
            hintMsg = mContext.getString(R.string.voice_assistant_emety_voice);
        }

        AIAssistantPresenter.showErrorMessage(hintMsg);
        AiResultEvent aiResultEvent = new AiResultEvent();
        aiResultEvent.error = hintMsg;
        hideLoading(aiResultEvent);
        ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
        session = null;
        ConstantUtils.AI_ASSISTANT_PULL = false;
    }

    private void hideLoading(AiResultEvent aiResultEvent) {
        Log.i(Tag, "hideLoading:" + currentLoadingDir);
        // After RIGHT only the send placeholder is removed; after LEFT both placeholders are
        // removed, since a hand-off leaves the receive one in the list.
        if (currentLoadingDir == RIGHT) {
            AIAssistantPresenter.realMsgList.remove(AIAssistantPresenter.loading);
        } else {
            if (AIAssistantPresenter.realMsgList.contains(AIAssistantPresenter.loading)) {
                AIAssistantPresenter.realMsgList.remove(AIAssistantPresenter.loading);
            }
            AIAssistantPresenter.realMsgList.remove(AIAssistantPresenter.receiveLoading);
        }

        // Analysis ends and the idle timer restarts (AiAutoTimeEvent(0)) when the PC lacks phase-2
        // support or a receive placeholder was shown; after a RIGHT placeholder under phase-2
        // support the flag stays set for the coming hand-off.
        if (!GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2)
                || currentLoadingDir == LEFT) {
            ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
            //启动闲散时间计算
            EventBus.getDefault().post(new AiAutoTimeEvent(0));
        }
        // Posted last so subscribers see the list with the placeholders already removed.
        EventBus.getDefault().post(aiResultEvent);
    }

    public void handleParseAiResult(AIResultBean finalAiResult, Boolean isPactive) {
        // Defaults to echoing the user's text as a SEND message.
        handleParseAiResult(finalAiResult, isPactive, true);
    }

    /**
     * isPactive true marks a result coming back from the PC (the log calls it isFromPc): it is
     * dropped unless analysis is still running, and clearing the flag here makes the pending
     * timeout do nothing. The rest mirrors the parseText callback, without Random_3D_Say.
     */
    public void handleParseAiResult(AIResultBean finalAiResult, Boolean isPactive, boolean isNeedDuplicate) {
        Log.d(Tag, "handleParseAiResult isFromPc:" + isPactive);
        if (isPactive) {//on server
            if (!ConstantUtils.AI_ASSISTANT_ANALYSISING) {
                return;
            } else {
                ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
            }
        }
        String tool_name = "";
        Param param = finalAiResult.getParam();
        if (param != null && param.getSlots() != null) {
            List<Slots> lstSlots = param.getSlots();

            for (Slots slot : lstSlots) {
                if ("tool_name".equals(slot.getKey())) {
                    tool_name = slot.getNormValue();

                    if (tool_name.equals("三角形")) {
                        tool_name = "等边三角形";
                        slot.setNormValue(tool_name);
                    }

                    break;
                }
            }
        }

        String say3D = "";
        String sayMobile = "";
        String textReceive = "";
        List<Semantic> semanticList = finalAiResult.getSemantic();
        boolean isNDAIService = false;
        if (finalAiResult.getService() != null && param != null && param.getSlots() != null) {
            List<Slots> lstSlots = param.getSlots();
            isNDAIService = lstSlots != null && lstSlots.size() > 0;
        }
        boolean isPull = false;
        List<String> semanticPcList = new ArrayList<String>();
        if (semanticList != null) {
            for (Semantic semantic : semanticList) {
                if (semantic.getIntent().equals("3D_Say")) {
                    say3D = semantic.getSlots().get(0).getNormValue();
                } else if (semantic.getIntent().equals("Mobile_Say")) {
                    sayMobile = semantic.getSlots().get(0).getNormValue();
                } else if (semantic.getIntent().equals("App_Send_Flowers")) {
                    isNeedDuplicate = false;
                    isNDAIService = false;
                } else {
                    // For PC results every other intent runs locally through parseAction, and the
                    // last non-empty reply wins; client results under phase-2 support are queued
                    // as in parseText.
                    if (!isPactive && GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2)) {
                        semanticPcList.add(semantic.getIntent());
                    } else {
                        textReceive = AiParseAction.parseAction(semantic.getIntent(), tool_name);
                    }
                }
            }
        }
        //若命令直接发到PPT端 需要加判断操作
        if (!isPactive && semanticPcList.size() != 0 && GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2)) {
            for (int i = 0; i < semanticPcList.size(); i++) {
                String semanticPcStr = semanticPcList.get(i);
                if ("App_Open_Tool".equals(semanticPcStr)) {
                    isPull = true;
                } else if ("101PPT_Brush_Clean".equals(semanticPcStr)) {
                    isNDAIService = true;
                } else if (!isNDAIService && !"App_Close_Tool".equals(semanticPcStr)) {
                    AiParseAction.parseAction(semanticPcStr, tool_name);
                    isNDAIService = false;
                }
            }
        }
        say3D = say3D.replace("{tool_name}", tool_name);
        sayMobile = sayMobile.replace("{tool_name}", tool_name);

        AiResultEvent aiResult = new AiResultEvent();
        aiResult.aiResult = finalAiResult;
        // voice comes from the result's own text; sn is left unset on this event.
        aiResult.voice = finalAiResult.getText();

        if (TextUtils.isEmpty(sayMobile)) {
            aiResult.say3D = say3D;
        } else {
            aiResult.say3D = sayMobile;
        }
        if (!TextUtils.isEmpty(textReceive)) {
            aiResult.say3D = textReceive;
        }

        if (isNeedDuplicate) {
            if (!isPactive) {//on client
                IMMessage imMessage = new IMMessage.Builder(IMStatesManager.IMMessageUIType.SEND.getValue()).setContentTxt(finalAiResult.getText()).build();
                AIAssistantPresenter.realMsgList.add(imMessage);
            }
        }
        // The PC hand-off only applies to client-side results; a PC reply is always shown locally.
        if (!isPactive && GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.AI_ASSISTANT_PHASE2) && isNDAIService) {
            if (isPull) {
                ConstantUtils.AI_ASSISTANT_PULL = AiParseAction.isPullAiChatPage(tool_name);
            }

            aiResult.say3D = null;
            hideLoading(aiResult);
            showLoading(LEFT);
        } else if (!TextUtils.isEmpty(aiResult.say3D) && aiResult.say3D.matches(".*\\{.*\\}.*")) {
            // Re-sends the text for chat, and its result comes back here with isPactive false and
            // no echo; unlike parseText, nothing is sent to the PC afterwards in any branch.
            CommandParseManager.getInstance().superSmartPigChat(finalAiResult.getText(), new CommandParseManager.Callback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onResult(AIResultBean aiResult) {
                    handleParseAiResult(aiResult, false, false);
                }

                @Override
                public void onError(AiException e) {

                    parseError(e);
                    Log.i(Tag, "superSmartPigChat onError:" + e.getMessage());
                }
            });
        } else {
            if (!TextUtils.isEmpty(aiResult.say3D) && AIAssistantPresenter.realMsgList.size() != 0) {
                IMMessage imMessage = new IMMessage.Builder(IMStatesManager.IMMessageUIType.RECEIVE.getValue()).setContentTxt(aiResult.say3D).build();
                AIAssistantPresenter.realMsgList.add(imMessage);
            }
            // Forces LEFT so hideLoading removes the receive placeholder and restarts the idle
            // timer for a PC reply.
            if (isPactive) {
                currentLoadingDir = LEFT;
            }
            DeviceUtil.playVibrate(VoiceRecognizeCallback.this.mContext, 200);
            // Set by an earlier App_Open_Tool hand-off; the take-up event is posted before the
            // list refresh, and the flag is not reset here.
            if (ConstantUtils.AI_ASSISTANT_PULL) {
                EventBus.getDefault().post(new AiAssistantTakeUpEvent());
            }
            hideLoading(aiResult);
            ConstantUtils.AI_ASSISTANT_ANALYSISING = false;
        }
    }

}
