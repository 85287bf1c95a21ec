/*
 * Owns the upload thread and the upload of packed statistics files. start replaces any running
 * SendDataThread with a new one, and stop marks the thread dead and drops the reference; isDead is
 * the only signal between them. sendData, which the thread calls, first has WriteFileUtils pack
 * the current file. It then uploads each ".packed" file in the statistics directory through
 * sendFile, which posts JSON batches and deletes a file only once it has been fully sent.
 * handleResult only logs the items the server reports as failed.
 */
package com.nd.pptshell.statistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发送数据的工具类
 */

public class SendDataUtils {
    private static final String Tag = "SendDataUtils";
    private static SendDataThread sendDataThread = null;

    static void start() {
        // Marks any running thread dead first; that thread finishes its current sleep and then
        // exits without uploading.
        stop();

        LogUtils.d(Tag, "数据统计，发送线程start");
        if (sendDataThread != null) {
            sendDataThread.isDead = true;
        }
        sendDataThread = new SendDataThread();
        sendDataThread.start();
    }

    static void stop() {
        if (sendDataThread != null) {
            LogUtils.d(Tag, "数据统计，发送线程stop");
            sendDataThread.isDead = true;
            sendDataThread = null;
        }
    }

    /**
     * Class-level synchronization keeps two callers from reading and deleting the same files at
     * the same time.
     */
    static synchronized void sendData() {
        LogUtils.d(Tag, "数据统计 执行发送");
        // This runs before the directory listing, so any file it produces is picked up in the same
        // pass.
        WriteFileUtils.packCurrentFile();
        File statisticsPathFileDir = new File(StatisticsConst.statisticsDirPath);
        // listFiles returns null if the directory is missing or unreadable, and then nothing is
        // sent.
        File[] files = statisticsPathFileDir.listFiles();
        if (files != null) {
            for (File file : files) {
                LogUtils.i(Tag, "数据统计:" + file.getName());
                // Files without the ".packed" suffix are left alone.
                if (file.getAbsolutePath().endsWith(".packed")) {
                    sendFile(file);
                }
            }
        }
    }

    /**
     * Posts the file in batches of at most 10 lines and deletes it only after reaching the end, so
     * 23 lines go as 10, 10 and 3. Lines that do not parse as JSON are dropped. An IO or JSON
     * error, an unsuccessful HTTP status, or an empty auth, returns early and leaves the file for
     * the next round.
     */
    private static void sendFile(File file) {
        LogUtils.i(Tag, "数据统计 发送文件: " + file.getAbsolutePath());
        BufferedReader br = null;

        try {
            //请求路径
            String path = "/v0.1/c/devices/" + StatisticsConst.getMachineCode() + "/events";//请求路径
            String url = StatisticsConst.getUrl() + path;
            MediaType mediaType = MediaType.parse("application/json");
            OkHttpClient client = new OkHttpClient.Builder().build();

            InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
            br = new BufferedReader(isr);

            String s = null;
            JSONArray dataArray = new JSONArray();

            // 每次最多上传10条数据
            while (true) {
                s = br.readLine();
                // End of file with an empty batch means every line was posted; if the delete
                // fails, the file is sent again in a later round.
                if (s == null && dataArray.size() == 0) {
                    LogUtils.i(Tag, "数据统计，发送完成文件:" + file.getAbsolutePath());
                    boolean delete = file.delete();
                    if (delete) {
                        LogUtils.i(Tag, "数据统计，删除文件成功:" + file.getAbsolutePath());
                    } else {
                        LogUtils.i(Tag, "数据统计，删除文件失败:" + file.getAbsolutePath());
                    }
                    return;
                }
                // Fills the batch until it holds 10 items; a line that fails to parse is skipped
                // and the next line is read.
                if (dataArray.size() < 10 && s != null) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        dataArray.add(jsonObject);
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Auth is computed again for each batch, and an empty value stops the upload
                // before anything is posted.
                String auth = StatisticsConst.getAuth("POST", path);
                if (TextUtils.isEmpty(auth)) {
                    LogUtils.e(Tag, "数据统计，AUTH为空");
                    return;
                }
                Headers headers = new Headers.Builder()
                        .set("Accept", "application/json")
                        .set("Content-Type", "application/json")
                        .set("Authorization", auth)
                        .set("sdp-app-id", StatisticsConst.appId)
                        .set("Event-UUID", UUID.randomUUID().toString()).build();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("items", dataArray);
                LogUtils.i(Tag, "数据统计，发送数据集合:" + jsonObject.toString());
                RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
                // 创建一个请求
                Request request = new Request.Builder().url(url).headers(headers).post(requestBody).build();
                OkHttpClient okHttpClient = client;

                // 创建Call到远程来接受数据
                Response response = okHttpClient.newCall(request).execute();
                if (!response.isSuccessful()) {
                    LogUtils.e(Tag, "数据统计，上传失败:" + response.code());
                    response.close();
                    return;
                }

                // A body that is not valid JSON throws a JSONException, which is caught below and
                // leaves the file in place.
                JSONObject resultJson = JSON.parseObject(response.body().string());
                LogUtils.i(Tag, "统计数据上传结果:" + resultJson);

                handleResult(dataArray, resultJson);

                // When the 11th line is read, the batch is already full, so that line is held in s
                // while the 10 are posted and then starts the next batch; at end of file s is
                // null, so a partial batch is posted before the final read finds nothing left.
                dataArray = new JSONArray();
                // 已读出但还未放入集合的一行，放入下一批
                if (s != null) {
                    try {
                        // A held line that does not parse is dropped rather than retried.
                        dataArray.add(JSONObject.parseObject(s));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            // IO and JSON errors end this file's upload without deleting it, so already-posted
            // batches are sent again next round.
            LogUtils.e(Tag, "", e);
        } catch (JSONException e) {
            LogUtils.e(Tag, "", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * "failed" is read as a list of indexes into the batch just sent; each entry is logged only
     * and is not resent.
     */
    private static void handleResult(JSONArray dataArray, JSONObject resultJson) {
        if (resultJson.containsKey("failed")) {
            JSONArray failed = resultJson.getJSONArray("failed");
            for (int i = 0; i < failed.size(); i++) {
                LogUtils.i(Tag, "数据统计上传失败" + dataArray.get(failed.getIntValue(i)));
            }
        }

    }

}
