/*
 * Supplies the user id and MAC authentication for AI requests. getMacToken tries, in order, the
 * signed-in account's token, then a token cached in SharedPreferences under a key tied to the
 * token URL, then a login POST with default credentials whose result is cached. getAuth signs the
 * given strings into a MAC Authorization header, optionally using the server time from
 * getUcServerTime as the nonce timestamp instead of the device clock. getUid falls back to a
 * default user id whenever no account user is available.
 */
package com.nd.pptshell.ai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.ai.EnvInfo;
import retrofit2.converter.gson.GsonConverterFactory;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;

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
import retrofit2.http.GET;

public class UcUtils {

    private static final String Tag = "UcUtils";
    /**
     * Set by getSP from the first context passed in and reused for every later call, whatever
     * context those calls pass.
     */
    private static SharedPreferences SP;
    private static final String SP_KEY = "ai_info";
    private static final String SP_KEY_MAC = "ai_mac_token";


    public static String getUid() {
        String uid;
        try {
            // The empty-string prefix turns the uid into text; a missing user or user info
            // surfaces as a NullPointerException, which is handled below like an account error.
            uid = "" + UCManager.getInstance().getCurrentUser().getUserInfo().getUid();
            if (TextUtils.isEmpty(uid)) {
                uid = EnvInfo.getDefaultUserId();
            }
        } catch (AccountException | NullPointerException e) {
            Log.i(Tag, "AI SDK 命令解析 获取UC账号失败，使用默认账号");
            uid = EnvInfo.getDefaultUserId();
        }
        return uid;
    }

    private static SharedPreferences getSP(Context context) {
        if (SP == null) {
            SP = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        }
        return SP;
    }

    private static void saveMacToken(Context context, MacToken macToken, String url) {
        if (context != null) {
            JSONObject json = new JSONObject();
            json.put("accessToken", macToken.getAccessToken());
            json.put("expireAt", macToken.getExpireAt());
            json.put("macKey", macToken.getMacKey());
            // commit() writes synchronously; the key is SP_KEY_MAC followed by the token URL, so
            // tokens fetched from different URLs are stored separately.
            getSP(context).edit().putString(SP_KEY_MAC + url, json.toJSONString()).commit();
        }
    }

    /**
     * method, path and host fill the first three signed fields in that order; a positive
     * serverTime replaces the device clock in the nonce. Returns null when no token can be
     * obtained.
     */
    public static String getAuth(Context context, String host, String method, String path, long serverTime) {
        MacToken macToken = getMacToken(context);
        if (macToken == null) {
            return null;
        } else {
            return getAuthorization(method, path, host, macToken, serverTime);
        }
    }

    public static String getAuth(Context context, String host, String method, String path) {
        MacToken macToken = getMacToken(context);
        if (macToken == null) {
            return null;
        } else {
            // -1 makes getNonce use the device clock.
            return getAuthorization(method, path, host, macToken, -1);
        }
    }

    /**
     * Returns null when there is no context, no saved entry, or the saved token counts as expired.
     */
    private static MacToken getSavedMacToken(String url, Context context) {
        MacToken macToken = null;
        String macTokenStr = null;
        if (context != null) {
            macTokenStr = getSP(context).getString(SP_KEY_MAC + url, null);
        }
        if (!TextUtils.isEmpty(macTokenStr)) {
            // fastjson rebuilds the token from the accessToken, expireAt and macKey fields written
            // by saveMacToken.
            macToken = JSON.parseObject(macTokenStr, MacToken.class);
            if (isMacTokenExpired(macToken)) {
                macToken = null;
            }
        }
        return macToken;
    }

    /**
     * A token is treated as expired one day before its expireAt, so a cached token is dropped
     * while it still has up to a day left; for example, a token ending at 10:00 on day 8 is
     * rejected from 10:00 on day 7. A token with no expiry is always treated as expired.
     */
    private static boolean isMacTokenExpired(MacToken macToken) {
        if (macToken.getExpireAt() == null) {
            return true;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(macToken.getExpireAt());
        c.add(Calendar.DAY_OF_YEAR, -1);
        return new Date().after(c.getTime());
    }

    private static MacToken getMacToken() {
        MacToken currentMacToken = null;
        try {
            // A null anywhere along the UCManager chain yields null instead of an exception, so
            // the caller moves on to the cache.
            currentMacToken = UCManager.getInstance().getCurrentUser().getMacToken();
        } catch (NullPointerException e) {
        }
        return currentMacToken;
    }

    /**
     * 获取mac token
     */
    public static MacToken getMacToken(Context context) {
        // The signed-in account's token is returned as is, without the one-day expiry check
        // applied to cached tokens.
        MacToken macToken = getMacToken();
        if (macToken != null) {
            return macToken;
        }
        String url = EnvInfo.getUcTokenUrl();
        macToken = getSavedMacToken(url, context);
        if (macToken != null) {
            return macToken;
        }
        Headers headers = new Headers.Builder().set("Accept", "application/json").set("Content-Type", "application/json").build();
        MediaType mediaType = MediaType.parse("application/json");
        JSONObject json = new JSONObject();
        json.put("login_name", EnvInfo.getDefaultUserName());
        // The password is sent as the salted MD5 hex digest from encryptMD5WithSalt, not as
        // entered.
        json.put("password", encryptMD5WithSalt(EnvInfo.getDefaultPassword()));
        json.put("org_name", EnvInfo.getDefaultOrgName());
        RequestBody body = RequestBody.create(mediaType, json.toString());

        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .post(body)
                .build();
        // A new client with default timeouts is built on every network fetch; execute() blocks the
        // calling thread until the response arrives.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Log.i(Tag, "AI SDK 获取token URL：" + url);
        Log.i(Tag, "AI SDK 获取token 请求头：" + headers.toString());
        try {
            Response response = client.newCall(request).execute();
            // The body is read fully before close(); a body that is not a JSON object leads to a
            // RuntimeException, which the catch below turns into a null result.
            String bodyString = response.body().string();
            response.close();
            JSONObject json2 = JSON.parseObject(bodyString);
            // Both mac_key and access_token must be present; expires_at is not checked here, and
            // an unparsable value leaves expireAt null, so the saved copy is rejected as expired
            // on the next read.
            if (!json2.containsKey("mac_key") || !json2.containsKey("access_token")) {
                Log.e(Tag, "获取token请求失败 json:" + json2);
                return null;
            }
            macToken = new MacToken();
            macToken.setMacKey(json2.getString("mac_key"));
            macToken.setAccessToken(json2.getString("access_token"));
            Date dateTime = parseStr2Date(json2.getString("expires_at"));
            macToken.setExpireAt(dateTime);
            // Caching under the token URL lets later calls skip the network until the token is
            // within a day of expiry.
            saveMacToken(context, macToken, url);
            return macToken;
        } catch (IOException | RuntimeException e) {
            Log.e(Tag, "AI SDK 获取token请求失败", e);
            return null;
        }
    }

    private static Date parseStr2Date(String strDate) {
        // Expects the date and time with milliseconds followed by an RFC 822 style offset such as
        // +0800; a ParseException is logged and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private static String getImei(Context context) {
        // Without the READ_PHONE_STATE permission it returns "1" instead of querying
        // TelephonyManager.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "1";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * str 是原文
     * salt 是盐值
     */
    public static String encryptMD5WithSalt(String str) {
        String lowerout = "";
        String salt = "SALT_PLACEHOLDER";
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] strTemp = salt.getBytes();
        byte[] strTemp2 = str.getBytes();
        // The buffer holds the input bytes, then four fixed bytes, then the salt bytes, so its
        // length is input + 4 + salt; both strings are encoded with the platform default charset.
        byte[] strTemp3 = new byte[strTemp.length + 4 + strTemp2.length];
        int i = 0;
        for (byte tmp : strTemp2) {
            strTemp3[i] = tmp;
            i++;
        }
        strTemp3[i] = (byte) 0xa3;
        i++;
        strTemp3[i] = (byte) 0xac;
        i++;
        strTemp3[i] = (byte) 0xa1;
        i++;
        strTemp3[i] = (byte) 0xa3;
        i++;
        for (byte tmp : strTemp) {
            strTemp3[i] = tmp;
            i++;
        }
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp3);
            byte[] md = mdTemp.digest();
            int j = 0;
            char[] str1 = new char[md.length * 2];
            for (byte byte0 : md) {                // 取其高四位的值
                // Each digest byte becomes two hex characters, high nibble first, so the 16-byte
                // MD5 gives 32 characters; for example, byte 0x3f gives '3' then 'f'. The & 0xf
                // keeps negative bytes in range after the shift.
                str1[j++] = hexDigits[byte0 >>> 4 & 0xf];
                str1[j++] = hexDigits[byte0 & 0xf]; // 取其低四位的值
            }
            lowerout = new String(str1);

        } catch (Exception ex) {
        }
        // If any step throws, the empty string is returned.
        return lowerout.toLowerCase();
    }

    /**
     * 获取鉴权header
     */
    private static String getAuthorization(String uri, String userId, String host, MacToken macToken, long serverTime) {
        String nonce = getNonce(serverTime);
        // Same header layout as MacTokenUtils.getAuthorization; the only difference is the nonce
        // time source.
        return "MAC id=\"" + macToken.getAccessToken() + "\"" +
                ",nonce=\"" + nonce + "\"" +
                ",mac=\"" + getMac(macToken.getMacKey(), nonce, uri, userId, host) + "\"";
    }

    private static String getNonce(long severTime) {
        long timestamp = System.currentTimeMillis();
        // Only a positive value is used, so the -1 from getAuth or from getUcServerTime's failure
        // path falls back to the device clock.
        if (severTime > 0) {
            timestamp = severTime;
        }
        String random = getRandomString(8);
        return String.format(Locale.US, "%d:%s", timestamp, random);
    }

    //要生成的字符串中待选字符
    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(str.length());
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }

    private static String getMac(String macKey, String nonce, String interfaceName, String userId, String host) {
        String mac_result = null;
        // Every field ends with a newline, and the verifier must rebuild exactly this text, so
        // field order matters.
        String data = nonce + "\n" + interfaceName + "\n" + userId + "\n" + host + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = data.getBytes("UTF-8");
            SecretKey secret = new SecretKeySpec(secretByte, "HmacSHA256");
            mac.init(secret);
            byte[] doFinal = mac.doFinal(dataBytes);
            mac_result = Base64.encode(doFinal);
            mac_result = mac_result.replaceAll("\n", "");
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mac_result;
    }


    /**
     * Retrofit interface for the account server's time endpoint; the Gson converter delivers the
     * JSON object as a raw Map.
     */
    interface UcServerTime {
        @GET("v0.93/server/time")
        Observable<Map> getUcServerTime();
    }

    public static Observable<Long> getUcServerTime() {
        // A new client and Retrofit instance are built per call, each with 5-second connect, read
        // and write limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://uc-api.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        UcServerTime ucServerTime = retrofit.create(UcServerTime.class);
        // Gson reads JSON numbers in a Map as Double, hence the Number cast and longValue(). A
        // null map, a missing ms_format or a non-number yields -1, which getNonce ignores; network
        // errors are not caught here and reach the subscriber as onError.
        return ucServerTime.getUcServerTime().flatMap(new Function<Map, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Map map) throws Exception {
                try {
                    if (map != null) {
                        Number n = (Number) map.get("ms_format");
                        return Observable.just(n.longValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(-1L);
            }
        });
    }


}
