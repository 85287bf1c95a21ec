/*
 * Sends assistant messages to a desktop peer by firing the "event_ims_message_post" app event
 * through AppFactory. speak, open and justSend each look up the UC uid, show a toast and stop if
 * it is empty, and otherwise turn their input into an AIResultBean JSON string. send2Pc99u wraps
 * that string in an EVENT IM message and posts it. sendTextMessage skips the uid lookup and posts
 * a plain TEXT message to the uid it is given. The stored context is used both for the toasts and
 * as the context of the triggered event.
 */
package com.nd.pptshell.speak;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.ai.bean.AIResultBean;
import com.nd.pptshell.ai.bean.Answer;
import com.nd.pptshell.ai.bean.im.Content;
import com.nd.pptshell.ai.bean.im.Header;
import com.nd.pptshell.ai.bean.im.ImMessage;
import com.nd.pptshell.ai.util.UcUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * pc99u语音合成
 */
public class Pc99uSpeak extends ISpeak {

    private static final String Tag = "PcSpeak";
    private Context context;

    public Pc99uSpeak(Context context){
        this.context = context;
    }

    @Override
    public void speak(String content) {
        // A null or empty uid aborts the call, so nothing is posted.
        String uid = UcUtils.getUid();
        if(TextUtils.isEmpty(uid)){
            Log.e(Tag, "UC账号为空");
            Toast.makeText(context, "UC账号获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Wraps the text as the answer of a bean with service "talk".
        String aiResultBean = getAiBean(content);
        send2Pc99u(uid, aiResultBean);
    }

    @Override
    public void open(boolean start) {
        String uid = UcUtils.getUid();
        if(TextUtils.isEmpty(uid)){
            Log.e(Tag, "UC账号为空");
            Toast.makeText(context, "UC账号获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The body names only the service and carries no answer.
        String body = getAIOpenBean(start);
        send2Pc99u(uid, body);
    }


    /**
     * 原样发送AIResultBean
     *
     * @param body AIResultBean
     */
    @Override
    public void justSend(AIResultBean body) {
        String uid = UcUtils.getUid();
        if (TextUtils.isEmpty(uid)) {
            Log.e(Tag, "UC账号为空");
            Toast.makeText(context, "UC账号获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bean is serialized as it is, with no service or answer set here.
        send2Pc99u(uid, JSON.toJSONString(body));
    }

    /**
     * 发送给pc99u
     */
    private void send2Pc99u(String uid, String body) {
        // Order matters: the body string becomes the content body, the message goes into a
        // one-element array, and that array is put into the event parameters.
        JSONArray message = getImMessage(body);
        MapScriptable mapScriptable = getEventParam(uid, message);
        AppFactory.instance().triggerEvent(context, "event_ims_message_post", mapScriptable);
    }

    @Override
    public void sendTextMessage(String uid, String content) {
        // The caller's uid is used without an emptiness check, unlike the other send paths.
        sendText2Pc99u(uid, content);
    }

    private void sendText2Pc99u(String uid, String content) {
        JSONObject text = new JSONObject();
        text.put("text", content);

        JSONObject contentJson = new JSONObject();
        contentJson.put("content", text);
        contentJson.put("content_type", "TEXT");

        JSONArray message = new JSONArray();
        message.add(contentJson);
        MapScriptable mapScriptable = getEventParam(uid, message);
        AppFactory.instance().triggerEvent(context, "event_ims_message_post", mapScriptable);
    }

    /**
     * "message" holds the array serialized as JSON text rather than the array object; "URI" is the
     * target uid and "type" is fixed at 1.
     */
    private MapScriptable getEventParam(String uid, JSONArray message) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("URI", uid);
        mapScriptable.put("type", 1);
        mapScriptable.put("message", message.toJSONString());
        return mapScriptable;
    }

    private JSONArray getImMessage(String body) {
        Header header = new Header();
        header.setEvent_Dispatch("ppt101-ai-talk");

        Content content = new Content();
        content.setHeader(header);
        content.setBody(body);

        ImMessage imMessage = new ImMessage();
        imMessage.setContent_type("EVENT");
        imMessage.setContent(content);
        // Serializing and parsing back gives an editable JSON tree, so the header key can be
        // rewritten before sending.
        JSONObject mSon = JSON.parseObject(JSON.toJSONString(imMessage));
        JSONObject outContent = mSon.getJSONObject("content");
        // 这里修复了“event_Dispatch”字段的大小写的问题
        JSONObject innerHeader = outContent.getJSONObject("header");
        innerHeader.put("Event-Dispatch", "ppt101-ai-talk");
        // Once the old key is removed, the header carries only the hyphenated key.
        innerHeader.remove("event_Dispatch");
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(mSon);
        return jsonArray;
    }

    private String getAiBean(String answerText){
        Answer answer = new Answer();
        answer.setText(answerText);

        AIResultBean aiResultBean = new AIResultBean();
        aiResultBean.setService("talk");
        aiResultBean.setAnswer(answer);
        return JSON.toJSONString(aiResultBean);
    }

    private String getAIOpenBean(boolean start) {
        // For example, start == true gives "Open_Assistant".
        String service = start ? "Open_Assistant" : "Close_Assistant";
        AIResultBean aiResultBean = new AIResultBean();
        aiResultBean.setService(service);
        return JSON.toJSONString(aiResultBean);
    }
}
