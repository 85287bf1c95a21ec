/*
 * Builds MAC-style Authorization header values for HTTP requests and obtains the MAC tokens they
 * are signed with. A token is taken first from the signed-in account manager, then from an
 * unexpired entry cached per token URL in private shared preferences, and last from a blocking
 * JSON login POST to the token URL, whose reply is parsed and cached. getAuthorization joins the
 * token's access token, a nonce made of a millisecond time and random characters, and an
 * HMAC-SHA256 over nonce, method, path and host. Server time can be fetched as an Observable and
 * passed in to stamp the nonce in place of the device clock.
 */
package com.nd.ai.connector.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nd.ai.connector.AiConst;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.core.security.SecurityDelegate;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class UcUtils {

    private static final String Tag = "UcUtils";

    /**
     * Created lazily by getSP and then shared by every later call, so the first non-null Context
     * passed in decides which preferences file instance is used.
     */
    private static SharedPreferences SP;

    private static final String SP_KEY = "ai_info";

    /**
     * Both prefixes are joined with the token URL to form the preference key, so user tokens and
     * default-account tokens are cached separately and a change of token URL starts with an empty
     * cache.
     */
    private static final String SP_KEY_MAC = "ai_mac_token";
    private static final String SP_KEY_MAC_DEF = "ai_mac_token_def";

    public UcUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Any null along the account chain raises NullPointerException, which is caught here like
     * AccountException and falls back to the default user id.
     */
    public static String getUid() {
        String uid = "";
        try {
            uid = "" + UCManager.getInstance().getCurrentUser().getUserInfo().getUid();
            if (TextUtils.isEmpty(uid)) {
                uid = AiConst.getDefaultUserId();
            }
        } catch (AccountException | NullPointerException e) {
            Log.i(Tag, "AI SDK 命令解析 获取UC账号失败，使用默认账号");
            uid = AiConst.getDefaultUserId();
        }
        return uid;
    }

    private static SharedPreferences getSP(Context context) {
        if (SP == null) {
            SP = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        }
        return SP;
    }

    /**
     * The JSON keys match MacToken's property names, which lets getSavedMacToken read the entry
     * straight back with JSON.parseObject into a MacToken; commit writes to disk before returning.
     * A null Context skips caching, so the next call fetches again.
     */
    private static void saveMacToken(Context context, MacToken macToken, String accessTokenUrl) {
        if (context != null) {
            JSONObject json = new JSONObject();
            json.put("accessToken", macToken.getAccessToken());
            json.put("expireAt", macToken.getExpireAt());
            json.put("macKey", macToken.getMacKey());
            getSP(context).edit().putString(SP_KEY_MAC + accessTokenUrl, json.toJSONString()).commit();
        }
    }

    /**
     * Returns null when no token can be obtained by any route; a positive ucServerTime becomes the
     * nonce timestamp, while zero or a negative value makes getNonce use the device clock.
     */
    public static String getAuth(Context context, String host, String method, String path, long ucServerTime) {
        MacToken macToken = getMacToken(context);
        if (macToken == null) {
            return null;
        }
        return getAuthorization(method, path, host, macToken, ucServerTime);
    }
    /**
     * Unlike getAuth, this skips the signed-in user entirely and always signs with the
     * default-account token from getDefToken.
     */
    public static String getAuthWithDef(Context context, String host, String method, String path, long ucServerTime) {
        MacToken macToken = getDefToken(context);
        if (macToken == null) {
            return null;
        }
        return getAuthorization(method, path, host, macToken, ucServerTime);
    }

    private static void saveDefMacToken(Context context, MacToken macToken, String accessTokenUrl) {
        if (context != null) {
            JSONObject json = new JSONObject();
            json.put("accessToken", macToken.getAccessToken());
            json.put("expireAt", macToken.getExpireAt());
            json.put("macKey", macToken.getMacKey());
            getSP(context).edit().putString(SP_KEY_MAC_DEF + accessTokenUrl, json.toJSONString()).commit();
        }
    }
    /**
     * Same cache-then-login flow as getMacToken(Context), minus the signed-in-user step, with a
     * fixed login name and org and its own SP_KEY_MAC_DEF cache entry; it blocks on the network
     * when nothing valid is cached.
     */
    public static MacToken getDefToken(Context context){
        String accessTokenUrl = AiConst.getUcTokenUrl();
        MacToken macToken = getDefSavedMacToken(accessTokenUrl, context);
        if (macToken == null) {
            Headers header = new Headers.Builder().set("Accept", "application/json").set("Content-Type", "application/json").build();
            MediaType mediaType = MediaType.parse("application/json");
            JSONObject json = new JSONObject();
            json.put("login_name", "ai.default@mail.example");
            json.put("password", encryptMD5WithSalt(AiConst.getDefaultPassword()));
            json.put("org_name", "org_esp_app_prod");
            RequestBody body = RequestBody.create(mediaType, json.toString()); //post
            Request request = new Request.Builder().url(accessTokenUrl).headers(header).post(body).build();
            OkHttpClient client = new OkHttpClient.Builder().build();
            Log.i(Tag, "AI SDK 获取token URL：" + accessTokenUrl);
            Log.i(Tag, "AI SDK 获取token 请求头：" + header.toString());
            try {
                Response response = client.newCall(request).execute();
                // A missing body raises NullPointerException, and a body that is not a JSON object
                // makes parsing throw or return null; both reach the RuntimeException catch below
                // and yield null.
                String responseBody = response.body().string();
                response.close();
                JSONObject jsonObject = JSON.parseObject(responseBody);
                if (jsonObject.containsKey("mac_key") && jsonObject.containsKey("access_token")) {
                    macToken = new MacToken();
                    macToken.setMacKey(jsonObject.getString("mac_key"));
                    macToken.setAccessToken(jsonObject.getString("access_token"));
                    // If expires_at is absent or unparsable, expireAt stays null; the token is
                    // still returned now, but isMacTokenExpired treats it as expired, so the next
                    // call logs in again.
                    macToken.setExpireAt(parseStr2Date(jsonObject.getString("expires_at")));
                    saveDefMacToken(context, macToken, accessTokenUrl);
                } else {
                    Log.e(Tag, "获取token请求失败 json:" + jsonObject);
                    macToken = null;
                }
            } catch (IOException | RuntimeException e) {
                Log.e(Tag, "AI SDK 获取token请求失败", e);
                macToken = null;
            }
        }
        return macToken;
    }
    /**
     * Passes -1 as the server time, so the nonce is always stamped with the device clock.
     */
    public static String getAuth(Context context, String host, String method, String path) {
        MacToken macToken = getMacToken(context);
        if (macToken == null) {
            return null;
        }
        return getAuthorization(method, path, host, macToken, -1);
    }

    /**
     * 从SP种查询MAC Token
     *
     * @param accessTokenUrl 请求token的URL
     * @param context        {@link Context}
     * @return {@link MacToken}
     */
    private static MacToken getSavedMacToken(String accessTokenUrl, Context context) {
        String macTokenStr = null;
        if (context != null) {
            macTokenStr = getSP(context).getString(SP_KEY_MAC + accessTokenUrl, null);
        }
        if (!TextUtils.isEmpty(macTokenStr)) {
            // Reads back the three fields written by saveMacToken; an entry past its early-expiry
            // point is ignored rather than deleted and is overwritten on the next successful
            // fetch.
            MacToken macToken = JSON.parseObject(macTokenStr, MacToken.class);
            if (!isMacTokenExpired(macToken)) {
                /* token 未过期 , 直接返回*/
                return macToken;
            }
        }
        return null;
    }
    /**
     * 从SP种查询MAC Token
     *
     * @param accessTokenUrl 请求token的URL
     * @param context        {@link Context}
     * @return {@link MacToken}
     */
    private static MacToken getDefSavedMacToken(String accessTokenUrl, Context context) {
        String macTokenStr = null;
        if (context != null) {
            macTokenStr = getSP(context).getString(SP_KEY_MAC_DEF + accessTokenUrl, null);
        }
        if (!TextUtils.isEmpty(macTokenStr)) {
            // Mirrors getSavedMacToken but reads the default-account key, so the two caches never
            // serve each other's tokens.
            MacToken macToken = JSON.parseObject(macTokenStr, MacToken.class);
            if (!isMacTokenExpired(macToken)) {
				/* token 未过期 , 直接返回*/
                return macToken;
            }
        }
        return null;
    }

    /**
     * 判断 MAC Token 是否过期. 提前一天开始请求新Token
     *
     * @param macToken : {@link MacToken} 实例
     * @return 是否过期
     */
    private static boolean isMacTokenExpired(MacToken macToken) {
        if (macToken.getExpireAt() == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(macToken.getExpireAt());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // A token counts as expired one day before its real expiry, so a fresh one is fetched
        // early. If expireAt is 12:00 on the 10th, it is treated as expired from 12:00 on the 9th.
        // A null expireAt counts as expired.
        return new Date().after(calendar.getTime());
    }

    /**
     * Any failure reading the current user, such as nobody being signed in, is swallowed and
     * reported as null so the caller can fall back.
     */
    private static MacToken getMacToken() {
        MacToken macToken = null;
        try {
            macToken = UCManager.getInstance().getCurrentUser().getMacToken();
        } catch (Exception e) {

        }
        return macToken;
    }

    /**
     * Order matters: the signed-in user's token wins, then a cached default token, and only then a
     * network login; only the login result is written to the cache.
     */
    private static MacToken getMacToken(Context context) {
        MacToken macToken = getMacToken();
        if (macToken == null) {
            String accessTokenUrl = AiConst.getUcTokenUrl();
            macToken = getSavedMacToken(accessTokenUrl, context);
            if (macToken == null){
                Headers header = new Headers.Builder().set("Accept", "application/json").set("Content-Type", "application/json").build();
                MediaType mediaType = MediaType.parse("application/json");
                JSONObject json = new JSONObject();
                // Login name, hashed password and org name come from AiConst; the password is
                // hashed by encryptMD5WithSalt before sending.
                json.put("login_name", AiConst.getDefaultUserName());
                json.put("password", encryptMD5WithSalt(AiConst.getDefaultPassword()));
                json.put("org_name", AiConst.getDefaultOrgName());
                RequestBody body = RequestBody.create(mediaType, json.toString()); //post
                Request request = new Request.Builder().url(accessTokenUrl).headers(header).post(body).build();
                OkHttpClient client = new OkHttpClient.Builder().build();
                Log.i(Tag, "AI SDK 获取token URL：" + accessTokenUrl);
                Log.i(Tag, "AI SDK 获取token 请求头：" + header.toString());
                try {
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    response.close();
                    JSONObject jsonObject = JSON.parseObject(responseBody);
                    if (jsonObject.containsKey("mac_key") && jsonObject.containsKey("access_token")) {
                        macToken = new MacToken();
                        macToken.setMacKey(jsonObject.getString("mac_key"));
                        macToken.setAccessToken(jsonObject.getString("access_token"));
                        macToken.setExpireAt(parseStr2Date(jsonObject.getString("expires_at")));
                        saveMacToken(context, macToken, accessTokenUrl);
                    } else {
                        Log.e(Tag, "获取token请求失败 json:" + jsonObject);
                        macToken = null;
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(Tag, "AI SDK 获取token请求失败", e);
                    macToken = null;
                }
            }
        }
        return macToken;
    }

    /**
     * The pattern expects milliseconds and a numeric zone offset such as +0800; a ParseException
     * returns null, while a null input throws NullPointerException, which the callers'
     * RuntimeException catch turns into a failed fetch.
     */
    private static Date parseStr2Date(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Hashes the input bytes, then four zero bytes, then the key bytes with MD5 and returns the
     * digest as 32 lowercase hex characters; bytes come from the platform default charset, so
     * non-ASCII input depends on it.
     */
    public static String encryptMD5WithSalt(String input) {
        String result = "";
        String key = "SALT_PLACEHOLDER";
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        byte[] strTemp = key.getBytes();
        byte[] strTemp2 = input.getBytes();
        // Sized exactly for the three parts: for a 5-byte input and a 10-byte key the buffer holds
        // 19 bytes, filled in the order input, zeros, key.
        byte[] buffer = new byte[strTemp.length + 4 + strTemp2.length];
        int x = 0;
        for (int i = 0; i < strTemp2.length; i++) {
            buffer[x++] = strTemp2[i];
        }
        byte gs[] = {0, 0, 0, 0};
        for (byte aGs : gs) {
            buffer[x++] = aGs;
        }
        for (byte aStrTemp : strTemp) {
            buffer[x++] = aStrTemp;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buffer);
            byte[] temp = md.digest();
            char str[] = new char[temp.length * 2];
            int k = 0;
            for (byte byte0 : temp) {
                // The byte is sign-extended to int before the shift, so the mask keeps only the
                // high nibble: byte -1 (0xFF) shifts to 0x0FFFFFFF, masks to 15 and gives 'f',
                // then the low nibble gives a second 'f'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {
            result = result.toLowerCase();
        }
        return result;
    }


    /**
     * 获取Authorization
     *
     * @param method    标识请求方式GET、POST。
     * @param path      标识请求URL的路径段（必须以/开头），e.g.:/v1/tasks。
     * @param host      标识请求域名，不含协议号，e.g.:api.example.com。
     * @param macToken  {@link MacToken} 实例
     * @param ucTimeOut uc服务器时间
     * @return Authorization 字符串
     */
    private static String getAuthorization(String method, String path, String host, MacToken macToken, long ucTimeOut) {
        // The same nonce string is both placed in the header and signed, so the two must come from
        // this single call.
        String nonce_nonce = getNonce(ucTimeOut);
        return "MAC id=\"" + macToken.getAccessToken() + "\",nonce=\""
                + nonce_nonce + "\",mac=\""
                + getMac(macToken.getMacKey(), nonce_nonce, method, path, host) + "\"";
    }

    /**
     * With ucTimeOut 12345 and random part abcd1234 the nonce is "12345:abcd1234"; Locale.US keeps
     * the number in ASCII digits whatever the device locale.
     */
    private static String getNonce(long ucTimeOut) {
        long ucNowTime = System.currentTimeMillis();
        if (ucTimeOut > 0)
            ucNowTime = ucTimeOut;
        String random = getRandomString(8);
        return String.format(Locale.US, "%d:%s", ucNowTime, random);
    }

    /**
     * Each character is drawn independently from the 36-character alphabet, so an 8-character
     * result has 36^8 possible values.
     */
    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private static String getMac(String macKey, String nonce, String method, String path,
                                 String host) {

        String mac_result = null;
        // Every field, host included, ends with a newline; changing the order or dropping the
        // trailing newline changes the signature.
        String params_text = nonce + "\n" + method + "\n" + path + "\n" + host + "\n";

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = params_text.getBytes("UTF-8");
            SecretKey secret = new SecretKeySpec(secretByte, "HmacSHA256");
            mac.init(secret);
            byte[] doFinal = mac.doFinal(dataBytes);
            mac_result = Base64.encode(doFinal);
            // Removes line breaks from the encoded text so the value stays on one header line.
            mac_result = mac_result.replaceAll("\n", "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mac_result;
    }

    /**
     * Builds a new client with 5-second connect, read and write timeouts and a new Retrofit
     * instance on each call; the request runs only once the returned Observable is subscribed.
     */
    public static Observable<Long> getUcServerTime() {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://uc-api.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        UcServerTime ucServerTime = retrofit.create(UcServerTime.class);
        return ucServerTime.getUcServerTime().flatMap(new Function<Map, ObservableSource<Long>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ObservableSource<Long> apply(Map result) throws Exception {
                try {
                    if (result != null) {
                        // Gson turns JSON numbers in an untyped Map into Double, hence the cast to
                        // Number; a missing ms_format gives null, and the NullPointerException is
                        // caught so -1 is emitted.
                        Number msFormat = (Number) result.get("ms_format");
                        return Observable.just(msFormat.longValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // -1 is not positive, so passing this value on to getAuth makes getNonce fall back
                // to the device clock.
                return Observable.just(new Long(-1));
            }
        });
    }

    /**
     * Expects the delegate to return JSON with access_token, nonce and mac and rebuilds them into
     * a header value with a leading space; if the text cannot be parsed into a Map, the delegate's
     * raw string is returned unchanged.
     */
    public static String getMACContent(String method, String host, String url) {
        String mac = SecurityDelegate.getInstance().calculateMACContent(stringToMethod(method), host, url, false);
        try {
            Map keys = new Gson().fromJson(mac, Map.class);
            mac = " MAC id=\"" + keys.get("access_token") + "\",nonce=\""
                    + keys.get("nonce") + "\",mac=\""
                    + keys.get("mac") + "\"";
        } catch (Exception e) {

        }
        return mac;
    }

    /**
     * Matching is case-insensitive except for the exact DEPRECATED_GET_OR_POST marker; any
     * unrecognised method maps to 0, the same code as GET, and a null method throws
     * NullPointerException.
     */
    private static int stringToMethod(String method) {
        int methodType = 0;
        if (method.equals("DEPRECATED_GET_OR_POST")) {
            methodType = -1;
        } else if (method.equalsIgnoreCase("get")) {
            methodType = 0;
        } else if (method.equalsIgnoreCase("post")) {
            methodType = 1;
        } else if (method.equalsIgnoreCase("put")) {
            methodType = 2;
        } else if (method.equalsIgnoreCase("delete")) {
            methodType = 3;
        } else if (method.equalsIgnoreCase("head")) {
            methodType = 4;
        } else if (method.equalsIgnoreCase("options")) {
            methodType = 5;
        } else if (method.equalsIgnoreCase("trace")) {
            methodType = 6;
        } else if (method.equalsIgnoreCase("patch")) {
            methodType = 7;
        }
        return methodType;
    }

    public static void ucTimeInit() {
        UcUtils.getUcServerTime();
    }

    /**
     * The relative path is resolved against the Retrofit base URL set in getUcServerTime.
     */
    interface UcServerTime {
        @GET("v0.93/server/time")
        Observable<Map> getUcServerTime();
    }


}
