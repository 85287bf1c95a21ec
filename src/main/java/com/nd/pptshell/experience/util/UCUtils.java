/*
 * Builds MAC-style Authorization header values. getNonce joins a millisecond timestamp and a
 * random suffix. getMac signs the nonce, method, path and host with HMAC-SHA256 under macKey and
 * Base64-encodes the result. getAuthorization joins the token id, nonce and mac into one string.
 * One overload makes its own nonce; the other takes the caller's.
 */
package com.nd.pptshell.experience.util;

import android.support.annotation.NonNull;

import com.nd.smartcan.commons.util.security.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UCUtils {

    public UCUtils() {
    }

    public static String getMac(String macKey, String nonce, String method, String path,
                                String host) {
        String mac_result = null;
        // Each of the four parts ends with a newline, the last one included; changing the order or
        // the separators changes the signature.
        String data = nonce + "\n" + method + "\n" + path + "\n" + host + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = data.getBytes("UTF-8");
            SecretKey secret = new SecretKeySpec(secretByte, "HmacSHA256");
            mac.init(secret);
            byte[] doFinal = mac.doFinal(dataBytes);
            mac_result = Base64.encode(doFinal);
            // Strips line breaks the Base64 encoder may insert, so the value stays on one header
            // line.
            mac_result = mac_result.replaceAll("\n", "");
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mac_result;
    }

    public static String getAuthorization(String method, String requestPath, String host, String accessToken, String
            macKey) {
        // A fresh nonce is made on each call, so two headers built for the same request differ.
        String nonce = getNonce();
        StringBuilder sb = new StringBuilder();
        sb.append("MAC ");
        sb.append("id=\"" + accessToken + "\"");
        sb.append(",nonce=\"" + nonce + "\"");
        sb.append(",mac=\"" + getMac(macKey, nonce, method, requestPath, host) + "\"");
        return sb.toString();
    }

    public static String getAuthorization(String method, String requestPath, String host, String accessToken, String
            macKey, String nonce) {
        StringBuilder sb = new StringBuilder();
        sb.append("MAC ");
        sb.append("id=\"" + accessToken + "\"");
        sb.append(",nonce=\"" + nonce + "\"");
        sb.append(",mac=\"" + getMac(macKey, nonce, method, requestPath, host) + "\"");
        return sb.toString();
    }

    /**
     * 获取 nonce 字符串
     */
    public static String getNonce() {
        // The result looks like "12345:ab12cd34": milliseconds, a colon, then eight characters.
        // Locale.US keeps the digits ASCII.
        long timestamp = System.currentTimeMillis();
        String random = getRandomString(8);
        return String.format(Locale.US, "%d:%s", timestamp, random);
    }

    @NonNull
    private static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        // SecureRandom picks each index uniformly from 0 to 35 of base, so the output holds only
        // lowercase letters and digits.
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
