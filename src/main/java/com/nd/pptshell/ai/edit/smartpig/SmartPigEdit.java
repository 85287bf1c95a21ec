/*
 * Drives a remote editing service whose host comes from ConstUtils, putting the uid in each URL's
 * query string. begin and exit send GET requests, while parseSentence and saveResult POST JSON
 * bodies. Every request runs on a new background thread with a fresh OkHttpClient, and a reply
 * counts as success only when its JSON field rc equals the string "0". Either outcome is posted to
 * the Android main thread, where the callback runs only if it is non-null. The only shared field
 * is the log tag.
 */
package com.nd.pptshell.ai.edit.smartpig;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.ai.bean.QaList;
import com.nd.pptshell.ai.bean.Qas;
import com.nd.pptshell.ai.edit.AEdit;
import com.nd.pptshell.ai.util.ConstUtils;

import io.reactivex.Scheduler.Worker;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 天晴猪
 */
public class SmartPigEdit extends AEdit {
    private static final String Tag = "SmartPigEdit";
    @Override
    public void begin(String uid) {
        String url = ConstUtils.getSmartPigHost() + "/beginedit?uid=" + uid;
        // The null callback discards the outcome; the posted runnables skip null callbacks, so
        // this call only logs.
        invokeGet(url, null);
    }

    @Override
    public void parseSentence(String uid, String sentence, final Callback callback) {
        String url = ConstUtils.getSmartPigHost() + "/parsesentence?uid=" + uid;
        JSONObject json = new JSONObject();
        // The request body is {"text": sentence}.
        json.put("text", sentence);
        invokePost(url, json.toJSONString(), callback);
    }

    @Override
    public void saveResult(String uid, List<Qas> qasList, Callback callback) {
        String url = ConstUtils.getSmartPigHost() + "/saveresult?uid=" + uid;
        QaList qaList = new QaList();
        qaList.setQas(qasList);
        // The list is sent wrapped in a QaList object and serialized by fastjson.
        invokePost(url, JSON.toJSONString(qaList), callback);
    }

    @Override
    public void exit(String uid, Callback callback) {
        String url = ConstUtils.getSmartPigHost() + "/exitedit?uid=" + uid;
        invokeGet(url, callback);
    }

    private void invokePost(final String url, final String body, final Callback callback) {
        // OkHttp's execute() blocks, so the call runs off the caller's thread; Android forbids
        // network access on the main thread.
        new Thread() {
            @Override
            public void run() {
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody requestBody = RequestBody.create(mediaType, body);
                Request request = new Request.Builder()
                        .post(requestBody).url(url).build();
                OkHttpClient httpClient = new OkHttpClient();
                try {
                    Response response = httpClient.newCall(request).execute();
                    // The body is read into a string before the response is closed, because it
                    // cannot be read once closed.
                    String respBody = response.body().string();
                    response.close();
                    Log.i(Tag, "编辑模式返回：" + respBody);
                    JSONObject jsonObject = JSON.parseObject(respBody);
                    // The null check covers a parse that yields no object; rc must be the JSON
                    // string "0", so {"rc":"0"} succeeds while {"rc":0} gives an Integer and goes
                    // to onError.
                    if (jsonObject != null && "0".equals(jsonObject.get("rc"))) {
                        Log.i(Tag, "调用天晴猪编辑成功：" + url);
                        callbackOnSuccess(callback, jsonObject);
                    } else {
                        callbackOnError(callback);
                        Log.e(Tag, "调用天晴猪编辑失败：" + url);
                    }
                } catch (IOException|JSONException e) {
                    Log.e(Tag, "调用天晴猪编辑失败：" + url, e);
                    callbackOnError(callback);
                }

            }
        }.start();
    }

    private void callbackOnSuccess(final Callback callback, final JSONObject jsonObject) {
        // Posting through a main-thread worker lets callbacks touch UI, even though the request
        // ran on a background thread.
        Worker worker = AndroidSchedulers.mainThread().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }
        });
    }

    private void callbackOnError(final Callback callback) {
        Worker worker = AndroidSchedulers.mainThread().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private void invokeGet(final String url, final Callback callback) {
        new Thread(){
            @Override
            public void run() {

                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder().get().url(url).build();
                try {
                    Response response = httpClient.newCall(request).execute();
                    String body = response.body().string();
                    response.close();
                    JSONObject jsonObject= JSON.parseObject(body);
                    // Unlike invokePost, a successful GET passes null to onSuccess, so exit's
                    // caller receives no response data.
                    if("0".equals(jsonObject.get("rc"))) {
                        Log.i(Tag, "调用天晴猪编辑成功：" + url);
                        callbackOnSuccess(callback, null);
                        // This return skips the error callback below, which every other path falls
                        // through to.
                        return;
                    } else {
                        Log.e(Tag, "调用天晴猪编辑失败：" + url);
                    }
                } catch (IOException|JSONException e) {
                    Log.e(Tag, "调用天晴猪编辑失败：" + url, e);
                }
                callbackOnError(callback);
            }
        }.start();
    }
}
