/*
 * Gson model of a connector response: a success flag plus a raw message that is parsed into a
 * TextApiMessageWraper when first needed. Accessors reach into that parsed message for intent
 * parameters and semantic slots. replaceSlots fills {key} templates in semantic slot values and
 * action parameters with the slot values of the intent parameter.
 */
package com.nd.ai.connector.api.text;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nd.ai.connector.behaviour.IAiBehaviour;
import com.nd.ai.connector.util.AiLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class AiApiResult {

    @SerializedName("result")
    private boolean result;

    @SerializedName("message")
    private Object oriMessageStr;

    private List<IAiBehaviour.TYPE> interceptTypes;

    private TextApiMessageWraper aiDialogueMessage;

    public List<IAiBehaviour.TYPE> getInterceptTypes() {
        return interceptTypes;
    }

    public void setInterceptTypes(List<IAiBehaviour.TYPE> interceptTypes) {
        this.interceptTypes = interceptTypes;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Object getOriMessageStr() {
        return oriMessageStr;
    }

    public void setOriMessageStr(Object oriMessageStr) {
        this.oriMessageStr = oriMessageStr;
    }

    // 首次访问时将原始message解析为对话结构
    public TextApiMessageWraper getAiDialogueMessage() {
        // The parsed form is cached. A failed parse leaves it null, so each later call logs and
        // tries again.
        if (aiDialogueMessage == null && oriMessageStr != null) {
            Gson gson = new Gson();
            try {
                aiDialogueMessage = gson.fromJson(oriMessageStr.toString(), TextApiMessageWraper.class);
            } catch (Exception e) {
                AiLog.w("无法解析message，当前message可能并非AI对话系统返回结构： 原始message:" + oriMessageStr);
            }
        }
        return aiDialogueMessage;
    }

    public TextApiResultBaseMessage getAiDialogueMessageDetail() {
        TextApiMessageWraper detail = getAiDialogueMessage();
        return detail != null ? detail.getMessage() : null;
    }

    public void setAiDialogueMessage(TextApiMessageWraper aiDialogueMessage) {
        this.aiDialogueMessage = aiDialogueMessage;
    }

    @Override
    public String toString() {
        // Serializes all fields, including the parsed message once it has been cached.
        return new Gson().toJson(this);
    }

    public List<Slot> getSemanticSoltsByIntent(String intent) {
        // Returns null when intent is null or nothing parses, and an empty list when no semantic
        // matches. For example, two semantics with this intent, holding two slots and one slot,
        // give three slots in order.
        List<Slot> results = null;
        if (intent != null
                && getAiDialogueMessage() != null
                && getAiDialogueMessage().getMessage() != null) {

            TextApiResultBaseMessage message = getAiDialogueMessage().getMessage();
            List<Semantic> semantics = message.getSemanticList();

            results = new ArrayList<>();
            if (semantics != null) {
                for (Semantic semantic: semantics)
                    if (intent.equals(semantic.getIntent())) {
                        results.addAll(semantic.getSlots());
                    }
            }
        }

        return results;
    }

    public IntentParam getIntentParam() {
        IntentParam intentParam = null;
        if (getAiDialogueMessage() != null
                && getAiDialogueMessage().getMessage() != null) {
            TextApiResultBaseMessage message = getAiDialogueMessage().getMessage();
            intentParam = message.getIntentParam();
        }
        return intentParam;
    }

    public void replaceSlots() {
        if (getAiDialogueMessage() != null
                && getAiDialogueMessage().getMessage() != null) {

            TextApiResultBaseMessage message = getAiDialogueMessage().getMessage();
            List<Slot> results = null;
            if (message.getIntentParam() != null) {
                // The intent parameter's slots supply the replacement values. Without them, each
                // Ext field is set to its source text unchanged.
                results = message.getIntentParam().getSlots();
            }

            List<Semantic> semantics = message.getSemanticList();
            if (semantics != null) {
                for (Semantic semantic: semantics) {
                    for (Slot slot: semantic.getSlots()) {
                        // 外部扩展
                        if (slot != null) {
                            slot.setNormValueExt(replaceSlot(slot.getNormValue(), results));
                        }
                    }
                }
            }
            if (message.getActionResultList() != null) {
                for (ActionResult action: message.getActionResultList()) {
                    if (action != null) {
                        action.setParameterExt(replaceSlot(action.getParameter(), results));
                    }
                }
            }
        }
    }

    private String replaceSlot(String text, List<Slot> results) {
        // A null text is returned as null.
        if (text != null && results != null && !results.isEmpty()) {
            for (Slot slot: results) {
                if (slot != null && slot.getNormValue() != null) {
                    String key = "\\{" + slot.getKey() +"\\}";
                    // Each slot key becomes the pattern \{key\}, and quoteReplacement keeps $ and
                    // \ in the value literal. For example, "Go to {city}" with city=Paris gives
                    // "Go to Paris". Slots apply in list order, so a value that contains another
                    // {key} can be replaced again by a later slot.
                    text = text.replaceAll(key, Matcher.quoteReplacement(slot.getNormValue()));
                }
            }
        }
        return text;
    }
}
