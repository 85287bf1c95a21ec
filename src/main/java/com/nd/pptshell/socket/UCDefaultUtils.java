/*
 * Fetches and caches the credentials a connection needs, then stores the gate server address in
 * shared static fields. The path runs in a fixed order: a MAC token from a login call, then a
 * controller id for the PC id, then the server host and port. Each stage is an RxJava Func1 that
 * passes the same MacToken along, and each failure is thrown as a ConnectionRuntimeException with
 * its own error code. Tokens and controller ids live in one private SharedPreferences file, so a
 * later run can skip network calls. Every request to the server room is signed with a MAC
 * Authorization header built from the token.
 */
package com.nd.pptshell.socket;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.App;
import com.nd.pptshell.commonsdk.utils.ServerTimeUtils;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.socket.connection.ConnectionRuntimeException;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.commons.util.security.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UCDefaultUtils {
    public static final String Tag = "UCDefaultUtils";
    private static final String UC_DEFAULT_SP = "UC_DEFAULT_SP";
    private static final String UC_CONTROLLER_ID_KEY = "UC_CONTROLLER_ID_";
    private static final String UC_MAC_TOKEN_KEY = "UC_MAC_TOKEN_KEY";


    public UCDefaultUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Emits one null value through the three stages in order: get token, get controller id, get
     * server info. The token stage ignores that null input. The controller stage saves the id that
     * the server-info stage reads back, so their order matters. Any ConnectionRuntimeException
     * thrown in a stage reaches the subscriber as onError, and all of the blocking HTTP work runs
     * on the io scheduler.
     */
    public static Observable prepareConnect() {
        return Observable.just(null)
                .map(getMacTokenFunc(new String[]{ConstantUtils.getUcRestfulUrl() + "/v0.9/tokens", ConstantUtils.getOrgName()}))
                .map(getControllerIdFunc())
                .map(getServerInfo())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io());
    }

    /**
     * A single preferences file holds both kinds of cache: controller ids keyed by PC id, and
     * tokens keyed by org and environment.
     */
    private static SharedPreferences getSP() {
        return App.context().getSharedPreferences(UC_DEFAULT_SP, Context.MODE_PRIVATE);
    }

    /**
     * Wipes every cached token and controller id at once, so the next prepareConnect goes back to
     * the network for both. commit() writes synchronously.
     */
    public static void clearCache() {
        getSP().edit().clear().commit();
    }


    /**
     * One entry per PC id, so switching PC ids never reuses another PC's controller id.
     */
    private static void saveControllerId(String pcid, String controllerId) {
        getSP().edit().putString(UC_CONTROLLER_ID_KEY + pcid, controllerId).commit();
    }

    public static String getControllerId(String pcid) {
        return getSP().getString(UC_CONTROLLER_ID_KEY + pcid, null);
    }

    /**
     * Stores the token as fastjson text under the key for the current org and environment, which
     * getMacToken parses back.
     */
    private static void saveMacToken(MacToken macToken) {
        getSP().edit().putString(getTokenKey(), JSON.toJSONString(macToken)).commit();
    }

    // orgName + "_" + env + "_" + UC_MAC_TOKEN_KEY
    private static String getTokenKey() {
        // For example, org key "a" and env "b" give the key "a_b_UC_MAC_TOKEN_KEY", so each org
        // and environment pair caches its own token.
        String orgName = LocaleAnalysis.getInstance().getCurrentOrgKey();
        String env = LocaleAnalysis.getInstance().getCurrentState().env;
        return orgName + "_" + env + "_" + UC_MAC_TOKEN_KEY;
    }

    /**
     * Returns null both when nothing is cached and when the cached token counts as expired, so
     * callers treat the two cases the same and log in again.
     */
    public static MacToken getMacToken() {
        String tokenJson = getSP().getString(getTokenKey(), null);
        if (!TextUtils.isEmpty(tokenJson)) {
            MacToken macToken = JSON.parseObject(tokenJson, MacToken.class);
            if (!isMacTokenExpired(macToken)) {
                return macToken;
            }
        }
        return null;
    }

    // 提前一天过期
    private static boolean isMacTokenExpired(MacToken macToken) {
        // A token saved without an expiry counts as expired, so it is stored but never reused from
        // the cache.
        if (macToken.getExpireAt() == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(macToken.getExpireAt());
        // Moving the expiry back one day means that a token expiring at noon on the 10th is
        // already treated as expired after noon on the 9th.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // 使用校准后的时间判断
        long realTime = ServerTimeUtils.getRealTime();
        // Uses server-calibrated time rather than the device clock, so a wrong device clock does
        // not keep a dead token alive.
        Date now = new Date(realTime);
        return now.after(calendar.getTime());
    }

    /**
     * Parses ISO-style timestamps whose zone is a numeric offset such as +0800, which is the
     * format the Z pattern letter accepts. It returns null for null input and, after logging, for
     * text it cannot parse, and callers then leave the expiry unset.
     */
    private static Date parseStr2Date(String expires) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        Date parse = null;
        if (expires == null) {
            return null;
        }
        try {
            parse = simpleDateFormat.parse(expires);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse;
    }

    /**
     * Returns the cached token when one is still valid. Otherwise it logs in with the default
     * account, builds a token from mac_key, access_token and the optional expires_at, and caches
     * it. The HTTP status is never checked; the response is judged only by whether the two
     * required keys are present.
     */
    public static MacToken getMacTokenForce(String url, String orgName) {
        Log.i(Tag, "开始获取默认账号MacToken");
        MacToken macToken = getMacToken();
        if (macToken != null) {
            Log.i(Tag, "使用缓存MacToken");
        } else {
            Headers headers = new Headers.Builder()
                    .set("Accept", "application/json")
                    .set("Content-Type", "application/json")
                    .build();
            MediaType mediaType = MediaType.parse("application/json");
            JSONObject requestBody = new JSONObject();
            requestBody.put("login_name", "default.user@mail.example");
            // The password is salted and hashed through UCUtil before it is sent.
            requestBody.put("password", UCUtil.encryptMD5WithSalt("<PASSWORD>"));
            requestBody.put("org_name", orgName);

            RequestBody body = RequestBody.create(mediaType, requestBody.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .headers(headers)
                    .post(body)
                    .build();
            OkHttpClient client = new OkHttpClient.Builder().build();
            try {
                Log.i(Tag, "getMacTokenFunc URL：" + url);
                Log.i(Tag, "getMacTokenFunc 请求头：" + headers.toString());
                Response response = client.newCall(request).execute();

                String json = response.body().string();
                JSONObject body1 = JSON.parseObject(json);

                // Without both keys no usable token can be built. This exception is not an
                // IOException or a JSONException, so it passes through the catch below unchanged.
                if (!body1.containsKey("mac_key") || !body1.containsKey("access_token")) {
                    throw new ConnectionRuntimeException("获取默认账号MacToken失败" + body1, ConnectionRuntimeException.ERROR_CODE_MACTOKEN);
                }
                macToken = new MacToken();
                macToken.setMacKey(body1.getString("mac_key"));
                macToken.setAccessToken(body1.getString("access_token"));
                String expires_at = body1.getString("expires_at");
                Date date = parseStr2Date(expires_at);
                if (date != null) {
                    macToken.setExpireAt(date);
                }
                saveMacToken(macToken);
                Log.i(Tag, "获取默认账号MacToken成功");

            } catch (IOException | JSONException e) {
                Log.e(Tag, "", e);
                throw new ConnectionRuntimeException("获取默认账号MacToken失败", e, ConnectionRuntimeException.ERROR_CODE_MACTOKEN);
            }
        }
        return macToken;
    }

    /**
     * uriInfo[0] is the login URL and uriInfo[1] is the org name. The stage's input value is
     * ignored.
     */
    public static Func1<Object, MacToken> getMacTokenFunc(final String[] uriInfo) {
        return new Func1<Object, MacToken>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public MacToken call(Object o) {
                return getMacTokenForce(uriInfo[0], uriInfo[1]);
            }
        };
    }

    public static Func1<MacToken, MacToken> getControllerIdFunc() {
        return getControllerIdFunc(ConstantUtils.PC_ID_V2);
    }

    /**
     * Passes the incoming token through unchanged after making sure a controller id for pcIdV2 is
     * cached. An empty PC id fails at once with the shell-id code, before any request is made.
     */
    public static Func1<MacToken, MacToken> getControllerIdFunc(final String pcIdV2) {
        return new Func1<MacToken, MacToken>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public MacToken call(MacToken macToken) {
                Log.i(Tag, "开始获取ControllerID信息");
                if (TextUtils.isEmpty(pcIdV2)) {
                    Log.e(Tag, "获取ControllerId失败，PCID=" + pcIdV2);
                    throw new ConnectionRuntimeException("获取ControllerId失败，PCID=" + pcIdV2, ConnectionRuntimeException.ERROR_CODE_SHELL_ID);
                }
                // A cached id skips the request entirely. To force a new registration, call
                // clearCache first.
                String controllerId = getControllerId(pcIdV2);
                if (controllerId != null) {
                    Log.i(Tag, "使用缓存ControllerID," + controllerId);
                } else {
                    String method = "POST";
                    String path = "/v0.1/c/pptshells/" + pcIdV2 + "/controller";
                    // The scheme is stripped because the MAC signs the bare host, and the scheme
                    // is added back to build the request URL.
                    String host = ConstantUtils.getServerRoomHost().replace("https://", "");
                    String accessToken = macToken.getAccessToken();
                    String macKey = macToken.getMacKey();
                    // The signed method and path must match the request sent below exactly, or the
                    // server will reject the signature.
                    String authorization = getAuthorization(method, path, host, accessToken, macKey);
                    String machineKey = CommonUtils.getInstallationId();
                    String uri = "https://" + host + path;
                    Headers headers1 = new Headers.Builder()
                            .set("Accept", "application/json")
                            .set("Content-Type", "application/json")
                            .set("Authorization", authorization)
                            .set("orgname", ConstantUtils.getOrgName())
                            .build();
                    MediaType mediaType1 = MediaType.parse("application/json");
                    JSONObject requestBody1 = new JSONObject();
                    // Sends the installation id as the machine key, so the controller is bound to
                    // this installation.
                    requestBody1.put("machine_key", machineKey);
                    RequestBody body1 = RequestBody.create(mediaType1, requestBody1.toString());
                    Request request1 = new Request.Builder()
                            .url(uri)
                            .headers(headers1)
                            .post(body1)
                            .build();
                    OkHttpClient client1 = new OkHttpClient();
                    try {
                        Log.i(Tag, "getControllerIdFunc URL：" + uri);
                        Log.i(Tag, "getControllerIdFunc 请求头：" + headers1.toString());
                        Log.i(Tag, "getControllerIdFunc 请求体：" + requestBody1.toString());
                        Response response = client1.newCall(request1).execute();
                        String json = response.body().string();
                        Log.i(Tag, "getControllerIdFunc response body:" + json);
                        JSONObject result = JSON.parseObject(json);
                        if (!result.containsKey("controller_id")) {
                            throw new ConnectionRuntimeException("获取ControllerID失败，PCID=" + pcIdV2 + " json:" + result, ConnectionRuntimeException.ERROR_CODE_CONTROLLER_ID);
                        }
                        String controllerId1 = result.getString("controller_id");
                        // Saved before returning so that the getServerInfo stage, which reads it
                        // back from preferences, can find it.
                        saveControllerId(pcIdV2, controllerId1);
                        Log.i(Tag, "获取ControllerID成功 " + controllerId1);
                    } catch (IOException | JSONException e) {
                        Log.e(Tag, "", e);
                        throw new ConnectionRuntimeException("获取ControllerID失败，PCID=" + pcIdV2, e, ConnectionRuntimeException.ERROR_CODE_CONTROLLER_ID);
                    }
                }
                return macToken;
            }
        };
    }

    public static Func1<MacToken, MacToken> getServerInfo() {
        return getServerInfo(ConstantUtils.PC_ID_V2);
    }

    /**
     * Looks up the gate server for the cached controller and writes the address and port into the
     * static fields of ConstantUtils, where later code reads them. The token is returned
     * unchanged.
     */
    public static Func1<MacToken, MacToken> getServerInfo(final String pcIdV2) {
        return new Func1<MacToken, MacToken>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public MacToken call(MacToken macToken) {
                Log.i(Tag, "开始获取新协议V2服务器信息");
                String method2 = "GET";
                // Reads the id saved by the controller stage, so this stage has to run after
                // getControllerIdFunc for the same pcIdV2.
                String controllerId1 = getControllerId(pcIdV2);
                String path2 = "/v0.1/c/pptshells/" + pcIdV2 + "/controllers/" + controllerId1 + "/connection";
                String host2 = ConstantUtils.getServerRoomHost().replace("https://", "");
                String accessToken2 = macToken.getAccessToken();
                String macKey2 = macToken.getMacKey();
                String authorization2 = getAuthorization(method2, path2, host2, accessToken2, macKey2);
                String uri2 = "https://" + host2 + path2;
                Headers headers1 = new Headers.Builder()
                        .set("Accept", "application/json")
                        .set("Content-Type", "application/json")
                        .set("Authorization", authorization2)
                        .set("orgname", ConstantUtils.getOrgName())
                        .build();
                MediaType mediaType2 = MediaType.parse("application/json");
                Request request2 = new Request.Builder()
                        .url(uri2)
                        .headers(headers1)
                        .get()
                        .build();
                OkHttpClient client2 = new OkHttpClient();
                try {
                    Log.i(Tag, "getControllerIdFunc URL：" + uri2);
                    Log.i(Tag, "getControllerIdFunc 请求头：" + headers1.toString());
                    Response response = client2.newCall(request2).execute();
                    String json = response.body().string();
                    Log.i(Tag, "getServerInfo response body:" + json);
                    JSONObject body1 = JSON.parseObject(json);
                    // Both keys are required. The ip key is optional and is preferred over the
                    // domain when present.
                    if (!body1.containsKey("domain") || !body1.containsKey("port")) {
                        throw new ConnectionRuntimeException("获取新协议V2服务器信息失败，PCID=" + pcIdV2 + " json:" + body1, ConnectionRuntimeException.ERROR_CODE_SERVER_INFO);
                    }
                    ConstantUtils.GATE_NEW_SERVER_ADDRESS = body1.containsKey("ip") ? body1.getString("ip") : body1.getString("domain");
                    ConstantUtils.GATE_PORT_V2 = body1.getIntValue("port");
                    Log.i(Tag, "获取新协议V2服务器信息成功 " + ConstantUtils.GATE_NEW_SERVER_ADDRESS + " " + ConstantUtils.GATE_PORT_V2);

                } catch (Exception e) {
                    Log.e(Tag, "", e);
                    throw new ConnectionRuntimeException("获取新协议V2服务器信息失败，PCID=" + pcIdV2, ConnectionRuntimeException.ERROR_CODE_SERVER_INFO);
                }
                return macToken;
            }
        };
    }

    /**
     * 计算Authorization中所需的mac值
     *
     * @param macKey   获取macToken中的mac_key
     * @param nonce    Authorization中所需的nonce
     * @param method   GET POST等
     * @param path     请求PATH
     * @param host     请求主机
     * @return         mac
     */
    public static String getMac(String macKey, String nonce, String method, String path, String host) {
        // The signed text is nonce, method, path and host, each followed by a newline, including
        // the last one. The server must build the same string for the signature to match.
        String data = nonce + "\n" + method + "\n" + path + "\n" + host + "\n";
        String mac_result = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = macKey.getBytes("UTF-8");
            byte[] stringBytes = data.getBytes("UTF-8");
            SecretKey key = new SecretKeySpec(keyBytes, "HmacSHA256");
            mac.init(key);
            // Signs with HMAC-SHA256 using the UTF-8 bytes of mac_key as the key, then
            // Base64-encodes the result.
            mac_result = Base64.encode(mac.doFinal(stringBytes));
            // Removes any line breaks the encoder inserts, because the value has to fit inside a
            // single header line.
            mac_result = mac_result.replaceAll("\n", "");

        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays null if the MAC cannot be computed, and the Authorization string then carries that
        // null value.
        return mac_result;
    }

    public static String getAuthorization(String method,
                                          String path,
                                          String host,
                                          String accessToken,
                                          String macKey) {
        // Creates a fresh nonce for each call, so two headers for the same request will differ.
        String nonce = getNonce();
        return "MAC id=\"" + accessToken + "\",nonce=\"" + nonce + "\",mac=\"" + getMac(macKey, nonce, method, path, host) + "\"";
    }

    /**
     * Takes the nonce from the caller, so the same inputs always produce the same header.
     */
    public static String getAuthorization(String method,
                                          String path,
                                          String host,
                                          String accessToken,
                                          String macKey,
                                          String nonce) {
        return "MAC id=\"" + accessToken + "\",nonce=\"" + nonce + "\",mac=\"" + getMac(macKey, nonce, method, path, host) + "\"";
    }

    /**
     * Produces "<server time in ms>:<8 random chars>", for example "123456789:k3f9a0xz". Locale.US
     * makes sure the number is written with ASCII digits.
     */
    public static String getNonce() {
        long realtime = ServerTimeUtils.getRealTime();

        String seckey = getRandomString(8);
        return String.format(Locale.US, "%d:%s", realtime, seckey);
    }

    @NonNull
    private static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
