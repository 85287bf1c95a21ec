/*
 * Handles AI-assistant messages from the PC. Once isSupportAi confirms the feature switch and a
 * Chinese-language setting, handle reads the action code and turns each action into a sticky
 * EventBus event; recognition results are instead parsed from JSON and passed to a
 * VoiceRecognizeCallback. Most actions take effect only while ConstantUtils.AI_ASSISTANT_STATUS is
 * true. Otherwise, window size changes post a reconnect event and record the minimized state. Text
 * payloads are decoded while holding the lock on AIAssistantPresenter.realMsgList.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.App;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.event.AiAssistantMoveEvent;
import com.nd.pptshell.event.AiAssistantMovingEvent;
import com.nd.pptshell.event.AiAssistantPcResponseEvent;
import com.nd.pptshell.event.AiAssistantReConnectEvent;
import com.nd.pptshell.event.AiAssistantStatusEvent;
import com.nd.pptshell.event.AiAssistantZoomEvent;
import com.nd.pptshell.event.CloseAiAssistantEvent;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.order.PPTShellAiAssistantOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.tools.aiassistant.AIAssistantPresenter;
import com.nd.pptshell.tools.aiassistant.VoiceRecognizeCallback;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

public class HandleAiAssistantHelper extends AHandleHelper {
    private static final String Tag = "HandleAiAssistantHelper";

    public HandleAiAssistantHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(MsgHeader msgHeader) {
        // Every action is dropped when isSupportAi is false, including CLOSE and GET_STATUS, so no
        // event reaches subscribers in that case.
        if (isSupportAi()) {
            byte[] padding = msgHeader.getPadding();
            int action = ByteUtil.byte2Int(padding, 0);
            // The 4-byte action at offset 0 is mapped to an order constant, and each action's own
            // fields start at offset 4.
            PPTShellAiAssistantOrder order = PPTShellAiAssistantOrder.parse(action);
            switch (order) {
                case JSON_PROTOCOL_PARAM: {
                    if (ConstantUtils.AI_ASSISTANT_STATUS) {
                        // Locking realMsgList makes parsing and the callback run exclusively with
                        // any other code that synchronizes on the same list.
                        synchronized (AIAssistantPresenter.realMsgList) {
                            try {
                                // payload length: total size minus 12-byte header and 4-byte action
                                int nSize = msgHeader.getSize() - 12 - 4;
                                // Reads nSize - 1 bytes from offset 4, so the last payload byte is
                                // not part of the string. For example, getSize() 116 gives nSize
                                // 100 and a 99-byte UTF-8 string from padding[4..102].
                                String aiResult = new String(padding, 4, nSize - 1, "utf-8");
                                AIResultBean aiResultBean = JSON.parseObject(aiResult, AIResultBean.class);
                                if (aiResultBean != null) {
                                    VoiceRecognizeCallback voiceRecognizeCallback = new VoiceRecognizeCallback(App.context());
                                    voiceRecognizeCallback.handleParseAiResult(aiResultBean, true);
                                }
                            } catch (Exception ex) {
                                // An unsupported encoding, out-of-range lengths, or JSON that
                                // fails to parse is printed and otherwise ignored, and nothing is
                                // passed on.
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                break;

                case PC_AI_RESPONSE: {
                    if (ConstantUtils.AI_ASSISTANT_STATUS) {
                        synchronized (AIAssistantPresenter.realMsgList) {
                            try {
                                int nSize = msgHeader.getSize() - 12 - 4;
                                String aiResult = new String(padding, 4, nSize - 1, "utf-8");
                                // The raw string is posted as a sticky event, so a subscriber that
                                // registers later still receives the latest response.
                                EventBus.getDefault().postSticky(new AiAssistantPcResponseEvent(aiResult));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                break;
                case SIZE_ZOOM: {
                    if (ConstantUtils.AI_ASSISTANT_STATUS) {
                        // SIZE_ZOOM posts a zoom event carrying false and SIZE_RESTORE posts one
                        // carrying true, but only while the assistant status is on.
                        EventBus.getDefault().postSticky(new AiAssistantZoomEvent(false));
                    } else {
                        // When the status is off, a reconnect event is posted instead and
                        // AI_ASSISTANT_IS_MIN records the requested state: true here, false for
                        // SIZE_RESTORE.
                        EventBus.getDefault().postSticky(new AiAssistantReConnectEvent());
                        ConstantUtils.AI_ASSISTANT_IS_MIN = true;
                    }
                }
                break;
                case SIZE_RESTORE: {//ai窗口恢复
                    if (ConstantUtils.AI_ASSISTANT_STATUS) {
                        EventBus.getDefault().postSticky(new AiAssistantZoomEvent(true));
                    } else {
                        EventBus.getDefault().postSticky(new AiAssistantReConnectEvent());
                        ConstantUtils.AI_ASSISTANT_IS_MIN = false;
                    }
                }
                break;
                case MOVE_START: {
                    // Move start, move end and close are posted whatever the value of
                    // AI_ASSISTANT_STATUS.
                    EventBus.getDefault().postSticky(new AiAssistantMoveEvent(true));
                }
                break;

                case MOVE_END: {
                    EventBus.getDefault().postSticky(new AiAssistantMoveEvent(false));
                }
                break;
                case MOVE_ING: {
                    if (ConstantUtils.AI_ASSISTANT_STATUS) {
                        // Coordinates are two floats at offsets 4 and 8, read and posted only
                        // while the assistant status is on.
                        float x = ByteUtil.byte2Float(padding, 4);
                        float y = ByteUtil.byte2Float(padding, 8);
                        Log.d("aimove", "receive x:" + x + "y:" + y);
                        EventBus.getDefault().postSticky(new AiAssistantMovingEvent(x, y));
                    }
                }
                break;
                case CLOSE: {
                    EventBus.getDefault().postSticky(new CloseAiAssistantEvent());
                }
                break;
                case GET_STATUS: {
                    // Status 0, 1 and 2 map to NORMAL, ENTRYING and EXITING; any other value posts
                    // nothing.
                    int aiStatus = ByteUtil.byte2Int(padding, 4);
                    if (aiStatus == 0) {
                        EventBus.getDefault().postSticky(new AiAssistantStatusEvent(AiAssistantStatusEvent.AiStatus.NORMAL));
                    } else if (aiStatus == 1) {
                        EventBus.getDefault().postSticky(new AiAssistantStatusEvent(AiAssistantStatusEvent.AiStatus.ENTRYING));
                    } else if (aiStatus == 2) {
                        EventBus.getDefault().postSticky(new AiAssistantStatusEvent(AiAssistantStatusEvent.AiStatus.EXITING));
                    }

                }
                break;
            }
        }
    }

    /**
     * Returns true only when an application context exists, the AI_ASSISTANT locale switch is
     * supported, and the language type is zh, hk or tw; every other path returns false.
     */
    private boolean isSupportAi() {
        Context context = App.context();
        if (context != null) {
            if (LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.AI_ASSISTANT)) {
                String languageType = PreferenceCache.getLanguageType(context);
                // With no stored language, SwitchLanguageUtil.currentSysLanguage is called first
                // and ConstantUtils.DEVICE_SYSTEM_LANGUAGE is read after it. If that is also
                // empty, the method returns false.
                if (TextUtils.isEmpty(languageType)) {
                    SwitchLanguageUtil.currentSysLanguage(context);
                    languageType = ConstantUtils.DEVICE_SYSTEM_LANGUAGE;
                }
                if (!TextUtils.isEmpty(languageType)) {
                    if (languageType.equals("zh") || languageType.equals("hk") || languageType.equals("tw")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }
}
