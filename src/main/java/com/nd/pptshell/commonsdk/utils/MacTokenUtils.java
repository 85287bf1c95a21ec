/*
 * Builds MAC authorization header values for HTTP requests. The URL-based getAuthorization splits
 * the URL into authority and path and takes the access token and MAC key from the MacToken. It
 * then passes them to the string-based overload, which makes a fresh nonce with getNonce and signs
 * it with getMac. The nonce timestamp comes from ServerTimeUtils.getRealTime, so it follows server
 * time once that has been fetched. getMACContent instead asks SecurityDelegate for the MAC and
 * reshapes its JSON reply into the same header form.
 */
package com.nd.pptshell.commonsdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class MacTokenUtils {

    /**
     * 获取MAC Token头部请求
     *
     * @return 包含MAC Token头部消息
     */
    public static String getAuthorization(String strURL, final MacToken macToken,
            String method) {
        String host = getHostFromUrl(strURL);
        String path = getPathFromUrl(strURL);
        String keyId = macToken.getAccessToken();
        String macKey = macToken.getMacKey();
        String mac = getAuthorization(method, path, host, keyId, macKey);
        return mac;
    }

    /**
     * 获取MAC Token头部
     */
    public static String getAuthorization(String methodParam, String path, String host,
            String keyId, String macKey) {
        // A new nonce per call means two headers for the same request differ, because the
        // timestamp and the eight random characters change.
        String nonce = getNonce();
        return "MAC id=\"" + keyId + "\"," + "nonce=\"" + nonce + "\"" + ",mac=\"" + getMac(macKey,
                nonce, methodParam, path, host) + "\"";
    }

    /**
     * Takes the nonce from the caller instead of generating one, so identical arguments yield an
     * identical header; unlike the other overloads it needs an instance.
     */
    public String getAuthorization(String method, String uri, String hostAndPort, String keyId,
            String macKey, String nonce) {
        return "MAC id=\"" + keyId + "\"," + "nonce=\"" + nonce + "\"" + ",mac=\"" + getMac(macKey,
                nonce, method, uri, hostAndPort) + "\"";
    }

    /**
     * 计算mac-Token
     */
    public static String getMac(String macKey, String nonce, String method, String path,
            String host) {
        // Stays null, and null is returned, if HmacSHA256 or UTF-8 is unavailable or the key is
        // rejected by init.
        String mac_result = null;
        // The signed text is four newline-terminated lines, e.g. 12345:ab12cd34, GET, /a?x=1 and
        // h:8080, each followed by \n including the last.
        String data = nonce + "\n" + method + "\n" + path + "\n" + host + "\n";
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA256");
            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = data.getBytes("UTF-8");
            SecretKey secret = new SecretKeySpec(secretByte,
                    "HmacSHA256");
            mac.init(secret);
            byte[] doFinal = mac.doFinal(dataBytes);
            mac_result = Base64.encode(doFinal);
            // Base64 output may contain line breaks; removing them keeps the value on a single
            // header line.
            mac_result = mac_result.replaceAll("\n", "");
        } catch (NoSuchAlgorithmException | InvalidKeyException |
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mac_result;
    }

    /**
     * 获取nonce值
     *
     * @return 返回Header nonce内容
     */
    public static String getNonce() {
        // Format is milliseconds:random, e.g. 12345:k3x9q0ab.
        long timestamp = ServerTimeUtils.getRealTime();
        String random = getRandomString(8);
        return String.format(Locale.US, "%d:%s", timestamp, random);
    }

    /**
     * 生成length个随机字符串
     */
    private static String getRandomString(int length) {
        // Each character is drawn uniformly by SecureRandom from these 36 lowercase letters and
        // digits.
        char[] c = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(c.length);
            sb.append(c[number]);
        }
        return sb.toString();
    }

    private static String getHostFromUrl(String url) {
        return Uri.parse(url).getAuthority();
    }

    private static String getPathFromUrl(String url) {
        String path;
        // A null or empty URL gives an empty path without parsing.
        if (TextUtils.isEmpty(url)) {
            path = "";
        } else {
            String host = getHostFromUrl(url);
            // Everything after the first occurrence of the authority text becomes the path, so the
            // query string stays in it.
            path = url.substring(url.indexOf(host) + host.length());
        }
        return path;
    }

    /**
     * 获取是否是游客模式
     *
     * @return 是否是游客模式
     */
    public static boolean isGuest() {
        // Guest only when UCManager reports guest mode and no current user is set.
        return UCManager.getInstance().isGuest() && UCManager.getInstance().getCurrentUser() == null;
    }

    public static String getMACContent(String strMethod, String host, String url) {
        // The method code from stringToMethod and the false flag are passed through unchanged.
        String mACContent = SecurityDelegate.getInstance().calculateMACContent(
                stringToMethod(strMethod), host, url, false);
        try {
            JSONObject json = new JSONObject(mACContent);
            // The result starts with a space, unlike getAuthorization. If the reply is not JSON
            // the exception is swallowed and the raw reply is returned; missing keys become empty
            // strings through optString.
            mACContent = " MAC id=\"" + json.optString("access_token")
                    + "\",nonce=\"" + json.optString("nonce") + "\",mac=\"" +
                    json.optString("mac") + "\"";
        } catch (Exception e) {
        }
        return mACContent;
    }

    private static int stringToMethod(String m) {
        int method;
        // This exact, case-sensitive text yields -1. The HTTP names match ignoring case and map to
        // 0 through 7 in the order GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH. Any other
        // text falls back to 0, the GET code.
        if (m.equals("DEPRECATED_GET_OR_POST")) {
            method = -1;
        } else if (m.equalsIgnoreCase("get")) {
            method = 0;
        } else if (m.equalsIgnoreCase("post")) {
            method = 1;
        } else if (m.equalsIgnoreCase("put")) {
            method = 2;
        } else if (m.equalsIgnoreCase("delete")) {
            method = 3;
        } else if (m.equalsIgnoreCase("head")) {
            method = 4;
        } else if (m.equalsIgnoreCase("options")) {
            method = 5;
        } else if (m.equalsIgnoreCase("trace")) {
            method = 6;
        } else if (m.equalsIgnoreCase("patch")) {
            method = 7;
        } else {
            method = 0;
        }

        return method;
    }

}
