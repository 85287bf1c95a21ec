/*
 * Turns the update-check JSON into an UpdateInfo and fills in its final download URL for this
 * install's channel. process returns null when the JSON is empty, the app context is unavailable,
 * parsing or resolution throws, or the current channel appears in filterChannels. The URL is
 * chosen in a fixed order: a forced server-relative path, then a channel-specific release file if
 * the server reports it with content, then the given relative path, then the default channel's
 * release file.
 */
package com.nd.pptshell.slidemenu.update;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.pptshell.App;
import com.nd.pptshell.util.AppChannelUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUrlProcess {

    /** Release files are served beside the gray-update service of the current environment. */
    private static final String BASE_PATH = "v0.1/realUrl?path=/ppt_app_mobile/android/";
    /**
     * Folder used under the base URL when the update info gives no baseFolder.
     */
    private static String DEF_FOLDER = "3dppt/release_android/";
    private static final String Tag = "DownloadUrlProcess";

    public UpdateInfo process(String updateJson) {
        if (TextUtils.isEmpty(updateJson)) {
            Log.d(Tag, "更新json为空");
            return null;
        }

        Context context = App.context();
        if (context == null) {
            Log.d(Tag, "上下文Context为空（应用未启动?）");
            return null;
        }
        UpdateInfo info;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(updateJson, UpdateInfo.class);
            replaceReleaseExtra(info);
            String channel = AppChannelUtils.getChannelName(context);
            if (info.filterChannels == null || !info.filterChannels.contains(channel)) {
                /* 判断下载链接类型：强制下载链接/{ftpPath}/各渠道名称链接/默认渠道名称链接 */
                if (info.isForceUrl) { // 1、强制下载链接
                    // Forced URLs are relative and get the service base prefixed, with no
                    // existence check.
                    info.downloadUrl = baseUrl() + info.downloadUrl;
                } else {
                    String url = getDownloadUrlByChannel(channel, info.baseFolder); // 2、各渠道名称链接
                    if (checkUrlExist(url)) {
                        info.downloadUrl = url;
                    } else if (!TextUtils.isEmpty(info.downloadUrl)) { // 3、ftpPath
                        info.downloadUrl = baseUrl() + info.downloadUrl;
                    } else { // 4、默认渠道名称链接
                        // This fallback URL is built without checking that the file exists.
                        info.downloadUrl = getDownloadUrlByChannel(AppChannelUtils.getDefChannelName(), null);
                    }
                }
            } else {
                info = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(Tag, "Json 转对象错误：" + e.getMessage());
            return null;
        }
        return info;
    }

    private static String baseUrl() {
        return ConstantUtils.getGrayUpdateServerUrl() + BASE_PATH;
    }

    private void replaceReleaseExtra(UpdateInfo info) {
        if (info.extraInfo == null || info.extraInfo.size() <= 0) return;
    }

    private String getDownloadUrlByChannel(String channel, String baseFolder) {
        StringBuilder sb = new StringBuilder(baseUrl());
        if (TextUtils.isEmpty(baseFolder)) { // 默认路径
            baseFolder = DEF_FOLDER;
        }
        sb.append(baseFolder.endsWith("/") ? baseFolder : baseFolder + "/");
        // Only the google and nd channels sit directly in the folder; other channels go under
        // channel_name/. For example, channel abc with no baseFolder gives baseUrl +
        // 3dppt/release_android/channel_name/yanyi-abc-release.apk.
        if (!("google".equals(channel) || "nd".equals(channel))) {
            sb.append("channel_name/");
        }
        sb.append("yanyi").append("-").append(channel).append("-").append("release.apk");
        return sb.toString();
    }

    /**
     * 判断该url是否存在.
     *
     * @param urlStr
     * @return boolean
     */
    private boolean checkUrlExist(String urlStr) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(urlStr).build();
        try {
            long fileLength = 0;
            // execute() is synchronous, so the calling thread waits for this request.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                fileLength = response.body().contentLength();
            }
            response.close();
            // A missing or unknown length (OkHttp reports -1) counts as not found, and so does any
            // failure or non-2xx reply.
            if (fileLength > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
