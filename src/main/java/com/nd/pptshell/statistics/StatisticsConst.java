/*
 * Holds the process-wide statistics settings and builds signed authorization values for uploads.
 * initConfig resets the defaults and picks a machine code. When the app id is not empty, it also
 * creates the cache folder, opens SharedPreferences and applies the optional UPLOAD_INTERVAL and
 * FILE_SIZE overrides. getAuth takes a MAC token from SharedPreferences if one is still valid;
 * otherwise it posts the configured account to the UC tokens endpoint and stores the reply. It
 * then has UCUtils sign the request against the collection host. All state is static, and
 * initConfig must succeed with an app id before getAuth, because SP is only assigned there.
 */
package com.nd.pptshell.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StatisticsConst {

    private static final String Tag = "StatisticsConst";
    private static final String SP_KEY = "statistics_info";
    private static final String SP_KEY_MAC = "statistics_mac_token";
    /**
     * Assigned only in initConfig when appId is non-empty; getSavedMacToken dereferences it, so it
     * is null until then.
     */
    private static SharedPreferences SP; //保存发送过程中的重要信息 如 macToken

    static String appId;
    //默认 5000ms
    static int uploadInterval;
    //默认规定打包大小 1M
    static int fileSize;
    /**
     * Folder under the app's files dir where WriteFileUtils finds and creates cache files; it
     * stays null until initConfig gets a non-empty appId.
     */
    static String statisticsDirPath;
    //是否为开发调试模式 上线后必须改为false 在日志文件中会特殊打印
    static boolean isDebug = false;

    private static String machineCode;
    /**
     * Package-visible so other code can set it before initConfig; a device id set here overrides
     * the computed machine code.
     */
    static Configuration sConfiguration;

    public StatisticsConst() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Runs at the start of every initConfig, so overrides from an earlier call do not carry over:
     * 5000 ms interval and 1048576-byte files.
     */
    private static void init() {
        uploadInterval = 5000;
        fileSize = 1024 * 1024;
        isDebug = false;

    }

    /**
     * The defaults, machine code and debug flag are always set; the folder, SharedPreferences and
     * config overrides are applied only with a non-empty appId.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    static void initConfig(Context context, String appId, Map<String, Object> configs, boolean isDebug) {
        init();
        if (sConfiguration != null && !TextUtils.isEmpty(sConfiguration.getDeviceId())) {
            machineCode = sConfiguration.getDeviceId();
        } else {
            machineCode = DeviceIdUtils.calculateUniqueDeviceId(context);
        }
        StatisticsConst.isDebug = isDebug;
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e(Tag, "数据统计APPID为空");
        } else {
            StatisticsConst.appId = appId;
            StatisticsConst.statisticsDirPath = context.getFilesDir().getAbsolutePath() + "/statistics";
            File f = new File(StatisticsConst.statisticsDirPath);
            f.mkdirs();
            SP = context.getSharedPreferences(StatisticsConst.SP_KEY, Context.MODE_PRIVATE);
            //加载需要设置的参数
            if (configs != null) {
                if (configs.containsKey("UPLOAD_INTERVAL")) {
                    try {
                        // The cast unboxes an Integer only; a Long or String value throws
                        // ClassCastException, and the 5000 default set by init stays.
                        uploadInterval = (int) configs.get("UPLOAD_INTERVAL");
                    } catch (ClassCastException e) {
                        LogUtils.e(Tag, "设置参数uploadInterval格式有误");
                    }
                }
                if (configs.containsKey("FILE_SIZE")) {
                    try {
                        fileSize = (int) configs.get("FILE_SIZE");
                    } catch (ClassCastException e) {
                        LogUtils.e(Tag, "设置参数fileSize格式有误");
                    }
                }
            }
        }
    }

    /**
     * Returns null when nothing is stored or when the stored token counts as expired, which sends
     * getMacToken to the network.
     */
    private static UCUtils.MacToken getSavedMacToken() {
        UCUtils.MacToken token = null;
        String macTokenStr = SP.getString(SP_KEY_MAC, null);
        if (!TextUtils.isEmpty(macTokenStr)) {
            token = JSON.parseObject(macTokenStr, UCUtils.MacToken.class);
            if (isMacTokenExpired(token)) {
                token = null;
            }
        }
        return token;
    }

    /**
     * The check runs one day early: for an expiry at 10:00 on day 5 the threshold is 10:00 on day
     * 4, so at 10:01 on day 4 this returns true.
     */
    private static boolean isMacTokenExpired(UCUtils.MacToken macToken) {
        //距离过期时间不足一天即视为已过期
        if (macToken.expiredDate == null) {
            return true;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(macToken.expiredDate);
        cal.add(Calendar.DAY_OF_YEAR, -1);

        Date now = new Date();
        return now.after(cal.getTime());
    }

    /**
     * Uses the cached token first; only on a miss does it make a blocking HTTP call, so it must
     * not run on the main thread.
     */
    private static UCUtils.MacToken getMacToken() {

        UCUtils.MacToken macToken = getSavedMacToken();
        if (macToken == null) {
            //无法获取到有效的macToken，进行请求
            Headers headers = new Headers.Builder()
                    .set("Accept", "application/json")
                    .set("Content-Type", "application/json")
                    .build();

            MediaType mediaType = MediaType.parse("application/json");
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            // getConfiguration runs here before getUcTokenUrl, so sConfiguration is never null
            // when the URL is built below.
            jsonObject.put("login_name", getConfiguration().getUcAccount());
            // The password is sent only as UCUtils' salted MD5 hex, never in plain form.
            jsonObject.put("password", UCUtils.encryptMD5WithSalt(getConfiguration().getUcPassword()));
            jsonObject.put("org_name", getConfiguration().getUcOrgName());

            RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());


            Request request = new Request.Builder()
                    .url(getUcTokenUrl())
                    .headers(headers)
                    .post(requestBody)
                    .build();


            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            LogUtils.i(Tag, "数据采集获取token URL：" + StatisticsConst.getUcTokenUrl());
            LogUtils.i(Tag, "数据采集获取token 请求头：" + headers.toString());
            // Logs the login and org names but leaves the password hash out of the log.
            LogUtils.i(Tag, "数据采集获取token 请求体：login_name=" + jsonObject.getString("login_name")
                    + ", org_name=" + jsonObject.getString("org_name"));

            try {
                Response response = client.newCall(request).execute();
                String body = response.body().string();
                LogUtils.i(Tag, "getMacTokenFunc response code:" + response.code());
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(body);
                //将macToken保存在本地，如果没有失效，直接获取SP中的macToken进行数据加密
                if (json != null && json.containsKey("mac_key") && json.containsKey("access_token")) {
                    macToken = new UCUtils.MacToken();
                    macToken.macKey = json.getString("mac_key");
                    macToken.accessToken = json.getString("access_token");
                    macToken.expiredDate = parseStr2Date(json.getString("expires_at"));
                    // commit writes synchronously, so the token is on disk before it is returned.
                    SP.edit().putString(SP_KEY_MAC, JSON.toJSONString(macToken)).commit();
                } else {
                    LogUtils.e(Tag, "数据采集获取token请求失败 json:" + json);
                    macToken = null;
                }

            } catch (IOException | com.alibaba.fastjson.JSONException e) {
                LogUtils.e(Tag, "数据采集获取token请求失败", e);
                macToken = null;
            }
        }

        return macToken;
    }

    /**
     * Gets a token and signs the HTTP method and path against the collection host; it returns null
     * when no token can be had.
     */
    static String getAuth(String method, String path) {
        UCUtils.MacToken macToken = getMacToken();
        return macToken == null ? null : UCUtils.getAuthorization(method, path, getHost(), macToken);
    }

    private static Date parseStr2Date(String str) {
        Date result;
        // Expects a numeric offset such as +0800 after the milliseconds. Any other form, or a
        // missing value, yields null.
        if (str == null) {
            return null;
        }
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        try {
            result = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static String getUcTokenUrl() {
        // Appends "/v0.93/tokens" to the configured UC host.
        return String.format("%s/v0.93/tokens", sConfiguration.getUcHost());
    }

    static String getUrl() {
        return getConfiguration().getCollectionHost();
    }

    private static String getHost() {
        String url = StatisticsConst.getUrl();
        return url.contains("http://") ? url.replace("http://", "") : url.replace("https://", "");
    }

    static String getMachineCode() {
        return StatisticsConst.machineCode;
    }

    /**
     * Lazily builds a default Configuration so callers never see null, and keeps it for later
     * calls.
     */
    private static Configuration getConfiguration() {
        if (sConfiguration == null) {
            sConfiguration = Configuration.newBuilder().build();
        }
        return sConfiguration;
    }
}
