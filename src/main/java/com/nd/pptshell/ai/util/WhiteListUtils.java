/*
 * Downloads a JSON whitelist of user ids once in the background and answers whether a given user
 * id is on it. loadWhiteList has to run before inWhiteList can return true for anyone, because
 * until the download finishes, or if it fails, every check returns false. The parsed list is
 * shared through a static field that the worker thread writes and callers on other threads read.
 */
package com.nd.pptshell.ai.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.ai.bean.AiWhiteList;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WhiteListUtils {
    private static final String Tag = "WhiteListUtils";
    private static String white_list_url = "http://files.example/v0.1/realUrl?path=/ppt_mobile/android/ai/ai_white_list.json";
    private static AiWhiteList whiteList;

    public static void loadWhiteList() {
        // Runs on a new thread because OkHttp's execute() blocks; the caller gets no callback, so
        // completion shows only as whiteList becoming non-null.
        new Thread() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(white_list_url)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    try {
                    // On a non-success status the previous whiteList, if any, is kept unchanged.
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        response.close();
                        Log.i(Tag, "AI白名单：" + result);
                        whiteList = JSON.parseObject(result, AiWhiteList.class);
                    } else {
                        Log.e(Tag, "获取AI白名单失败");
                    }
                    } finally {
                        response.close();
                    }
                } catch (IOException e) {
                    Log.e(Tag, "获取AI白名单失败", e);
                }
            }
        }.start();
    }

    /**
     * For a list ["a","b"], "b" gives true and "c" gives false; a null whitelist or null userId
     * gives false before the list is examined.
     */
    public static boolean inWhiteList(String userId) {
        if (whiteList == null || userId == null) {
            return false;
        }
        List<String> list = whiteList.getWhite_list();
        // an empty list lets everyone through
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (String id : whiteList.getWhite_list()) {
            if (userId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
