/*
 * Builds a MAC Authorization header value from a caller-supplied token. A nonce made of the
 * current millisecond time and eight random characters is joined with the URI, user id and host,
 * signed with HMAC-SHA256 using the token's key, and Base64-encoded. getAuthorization is the entry
 * point, and it computes the nonce before the signature. MacToken is a plain holder for the access
 * token and key strings.
 */
package com.nd.pptshell.ai.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class MacTokenUtils {

    private static final String Tag = "UcUtils";


    /**
     * 获取鉴权header
     */
    public static String getAuthorization(String uri, String userId, String host, MacToken macToken) {
        String nonce = getNonce();
        // The nonce is computed once because the same string must appear both in the header and in
        // the signed data; the result has the shape MAC id="<token>",nonce="<millis>:<8
        // chars>",mac="<base64>".
        return "MAC id=\"" + macToken.getAccessToken() + "\"" +
                ",nonce=\"" + nonce + "\"" +
                ",mac=\"" + getMac(macToken.getMacKey(), nonce, uri, userId, host) + "\"";
    }


    private static String getNonce() {
        long timestamp = System.currentTimeMillis();
        String random = getRandomString(8);
        return String.format(Locale.US, "%d:%s", timestamp, random);
    }

    //要生成的字符串中待选字符
    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(36) picks uniformly from the 26 lowercase letters and 10 digits.
            int num = random.nextInt(str.length());
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }

    private static String getMac(String macKey, String nonce, String interfaceName, String userId, String host) {
        String mac_result = null;
        // Every field, including the last, ends with a newline, so the verifier must build
        // byte-identical text; changing the order or the separators changes the signature.
        String data = nonce + "\n" + interfaceName + "\n" + userId + "\n" + host + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] secretByte = macKey.getBytes("UTF-8");
            byte[] dataBytes = data.getBytes("UTF-8");
            SecretKey secret = new SecretKeySpec(secretByte, "HmacSHA256");
            mac.init(secret);
            byte[] doFinal = mac.doFinal(dataBytes);
            mac_result = Base64.encode(doFinal);
            // Strips any newlines from the encoded text so the value fits inside the quoted header
            // field.
            mac_result = mac_result.replaceAll("\n", "");
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the algorithm, key or encoding step throws, this stays null, and string concatenation
        // in getAuthorization then writes mac="null".
        return mac_result;
    }

    public static class MacToken {
        private String accessToken;
        private String macKey;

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
