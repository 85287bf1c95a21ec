/*
 * Builds the value of a MAC-scheme Authorization header. The URL overload takes the host and path
 * from the URL and the access token and MAC key from the MacToken, then passes them to the
 * five-string overload. That overload makes a fresh nonce and signs nonce, method, path and host
 * with HMAC-SHA256, keyed by the MAC key. The result has the form MAC
 * id="token",nonce="nonce",mac="base64".
 */
package com.nd.pptshell.collection.util;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.commons.util.security.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * MAC验签工具
 */

public class MacTokenUtils {
    public MacTokenUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getAuthorization(String url, MacToken macToken, String method) {
        String host = getHostFromUrl(url);
        String path = getPathFromUrl(url);

        String accessToken = macToken.getAccessToken();
        String macKey = macToken.getMacKey();


        return getAuthorization(method, path, host, accessToken, macKey);
    }

    public static String getAuthorization(String method, String path, String host, String accessToken, String macKey) {


        // A new nonce is made on each call, so two calls with the same arguments give different
        // headers.
        String nonce = getNonce();

        return "MAC" + " id=\"" + accessToken + "\"," + "nonce=\"" + nonce
                + "\"," + "mac=\"" + getMac(macKey, nonce, method, path, host) + "\"";
    }

    /**
     * Instance overload that uses the nonce the caller passes in, so the same inputs always give
     * the same header.
     */
    public String getAuthorization(String method, String path, String host, String accessToken, String macKey, String nonce) {

        return "MAC id=\"" + accessToken + "\",nonce=\"" + nonce + "\",mac=\""
                + getMac(macKey, nonce, method, path, host) + "\"";
    }


    /**
     * 生成mac
     */
    public static String getMac(String token, String nonce, String method, String path,
                                String host) {

        String mac_result = null;

        // mac
        StringBuilder mac = new StringBuilder();
        // The signed text is four fields, each followed by a newline, the last one included, e.g.
        // "1712345678901:k3x9a0qz\nGET\n/a/b?c=1\nh:8080\n"; the order and the trailing newline
        // decide the signature.
        mac.append(nonce);
        mac.append("\n");
        mac.append(method);
        mac.append("\n");
        mac.append(path);
        mac.append("\n");
        mac.append(host);
        mac.append("\n");


        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            byte[] secret = token.getBytes("UTF-8");
            byte[] data = mac.toString().getBytes("UTF-8");
            SecretKey secretKey = new SecretKeySpec(secret, "HmacSHA256");
            sha256_HMAC.init(secretKey);

            byte[] mac_data = sha256_HMAC.doFinal(data);

            mac_result = Base64.encode(mac_data);

            // Removes any line breaks from the Base64 text so that the header value stays on one
            // line.
            mac_result = mac_result.replaceAll("\n", "");

        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
            // On any of these exceptions mac_result stays null, and the header builders then put
            // the text null into the mac field.
            e.printStackTrace();
        }

        return mac_result;

    }


    /**
     * 生成nonce
     * 等于"毫秒数:８位随机字符串"
     */
    public static String getNonce() {


        long millis = System.currentTimeMillis();

        String nounce_token = getRandomString(8);


        // Gives milliseconds, a colon and eight characters, e.g. "1712345678901:k3x9a0qz";
        // Locale.US keeps the digits in ASCII.
        return String.format(Locale.US, "%d:%s", millis, nounce_token);
    }


    private static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(36) returns an index from 0 to 35, so each character is one of the 26
            // lowercase letters or the 10 digits.
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private static String getHostFromUrl(String url) {

        // The authority keeps the port when there is one, e.g. "h:8080".
        return TextUtils.isEmpty(url) ? "" : Uri.parse(url).getAuthority();

    }

    private static String getPathFromUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String host = getHostFromUrl(url);
        return url.substring(url.indexOf(host) + host.length());
    }
}
