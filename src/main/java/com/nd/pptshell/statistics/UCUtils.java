/*
 * Builds the credential parts for MAC-signed requests: a salted MD5 hex of the password for the
 * token request, and an Authorization header value. getAuthorization makes a nonce from the
 * current milliseconds and eight random characters. It passes the nonce, method, path and host
 * with the token's mac key to getMac, which signs them with HMAC-SHA256. It then formats the
 * access token, nonce and signature into a "MAC id=...,nonce=...,mac=..." string.
 */
package com.nd.pptshell.statistics;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.security.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UCUtils {

    public UCUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Plain holder with public fields and a no-arg constructor, so fastjson can store it in
     * SharedPreferences and read it back.
     */
    public static class MacToken {
        public String macKey;
        public String accessToken;
        public Date expiredDate;

        public MacToken() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Hashes the input bytes, then four fixed bytes, then the salt bytes with MD5, and returns 32
     * lowercase hex characters; getBytes uses the platform default charset.
     */
    public static String encryptMD5WithSalt(String str) {
        String strTemp = "";
        String salt = "SALT_PLACEHOLDER";
        final char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] data = salt.getBytes();
        byte[] strTemData = str.getBytes();
        // Sized exactly for the three parts, so the two loops and four stores fill every slot.
        byte[] realData = new byte[data.length + 4 + strTemData.length];
        int index = 0;
        for (byte strTemDatum : strTemData) {
            realData[index++] = strTemDatum;
        }
        realData[index++] = -93;
        realData[index++] = -84;
        realData[index++] = -95;
        realData[index++] = -93;
        for (byte datum : data) {
            realData[index++] = datum;

        }
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(realData);
            byte[] md = mdTemp.digest();
            char tempArr[] = new char[md.length * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The byte is sign-extended to int before the shift, but & 0xf keeps only the high
                // nibble: byte -1 gives 15 and 15, so "ff".
                tempArr[k++] = hexDigits[byte0 >>> 4 & 0xf];
                tempArr[k++] = hexDigits[byte0 & 0xf];
            }
            strTemp = new String(tempArr);
        } catch (Exception e) {
            return strTemp.toLowerCase();
        }
        return strTemp;
    }

    /**
     * Each call makes a fresh nonce, so two headers for the same request differ.
     */
    static String getAuthorization(String method, String path, String url, MacToken macToken) {
        String nonce = UCUtils.getNonce();
        String mac = UCUtils.getMac(macToken.macKey, nonce, method, path, url);
        return "MAC id=\"" + macToken.accessToken + "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"";
    }

    /**
     * Formats as "millis:random", e.g. 12345 ms and abcd1234 give "12345:abcd1234"; Locale.US
     * keeps the digits ASCII.
     */
    public static String getNonce() {
        long timestamp = System.currentTimeMillis();
        String random = getRandomString(8);
        return String.format(Locale.US, "%d:%s", timestamp, random);
    }

    /**
     * 生成随机字符串
     */
    private static String getRandomString(int length) {
        // Each of the length characters is drawn from these 36 lowercase letters and digits.
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Signs nonce, method, path and host, each followed by a newline, keyed by the UTF-8 mac key;
     * the Base64 result has line breaks removed. It returns null if a crypto exception occurs.
     */
    public static String getMac(String macKey, String nonce, String method, String path, String host) {
        String mac_result = null;
        String data = nonce + "\n" + method + "\n" + path + "\n" + host + "\n";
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

}
