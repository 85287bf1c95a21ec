/*
 * Builds a MAC Authorization header value. getAuthorization makes a nonce from the current
 * milliseconds plus eight random lowercase letters or digits, then signs nonce, method, path and
 * host with HMAC-SHA256 using the token's key. It Base64-encodes the digest and puts the access
 * token in the id field. The nested MacToken is a plain mutable holder for the key and token that
 * getAuthorization reads.
 */
package com.nd.ai.connector.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 获取Authorization
 *
 */

public class MacTokenUtils {
    private static final String Tag = "UcUtils";

    /**
     * mac认证
     *
     * @param method   请求方法
     * @param path     请求URI路径
     * @param host     主机:端口号
     * @param macToken mac token
     * @return Authorization Header值
     */
    public static String getAuthorization(String method, String path, String host, MacToken macToken) {
        //1. Generate nonce
        String nonce = getNonce();
        //2. Generate Mac
        String mac = getMac(macToken.getMacKey(), nonce, method, path, host);
        // The result looks like MAC id="tok",nonce="123:ab12cd34",mac="..." with no spaces after
        // the commas; a null mac from getMac appears as the text null.
        String authorization = "MAC id=\"" + macToken.getAccessToken() + "\"," +
                "nonce=\"" + nonce + "\"," +
                "mac=\"" + mac + "\"";
        return authorization;
    }


    private static String getNonce() {
        // 1. Timestamp
        long timestamp = System.currentTimeMillis();
        // 2. Random String
        String randomString = MacTokenUtils.getRandomString(8);
        // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%d:%s", timestamp, randomString);
    }

    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        // A new Random is created on each call, and each of the length positions picks one of the
        // 36 characters.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private static String getMac(String macKey, String nonce, String method, String path, String host) {
        // 1. RawString
        String data = nonce + "\n" + method + "\n" + path + "\n" + host + "\n";

        String mac_result = null;

        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");

            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = data.getBytes("UTF-8");

            SecretKey secret = new SecretKeySpec(secretByte, "HmacSHA256");

            mac.init(secret);

            byte[] doFinal = mac.doFinal(dataBytes);

            mac_result = Base64.encode(doFinal);
            // Removes any line breaks in the encoded text so the value stays on one header line.
            mac_result = mac_result.replaceAll("\n", "");
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            // On any of these exceptions the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return mac_result;
    }

    /**
     * Both fields start null until the setters are called.
     */
    public static class MacToken {
        private String macKey;
        private String accessToken;

        public MacToken() {

        }

        public String getMacKey() {
            return macKey;
        }

        public void setMacKey(String macKey) {
            this.macKey = macKey;
        }


        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

    }
}
