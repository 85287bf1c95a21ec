// Stand-in for the maker's security SDK (com.nd.smartcan.core.security.SecurityDelegate): signs requests with the signed-in user's MAC token and keeps the before-send handlers.
package com.nd.smartcan.core.security;

import android.util.Base64;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityDelegate {
    private static final SecurityDelegate INSTANCE = new SecurityDelegate();
    /** Request methods by the numbers callers pass (-1 is the old "GET or POST" and signs as GET). */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private final List<BeforeSendHandler> mBeforeSendHandlers = new CopyOnWriteArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null && !mBeforeSendHandlers.contains(handler)) {
            mBeforeSendHandlers.add(handler);
        }
    }

    public void deleteBeforeSendHandler(BeforeSendHandler handler) {
        mBeforeSendHandlers.remove(handler);
    }

    public List<BeforeSendHandler> getBeforeSendHandlers() {
        return mBeforeSendHandlers;
    }

    /**
     * Signs "nonce\nMETHOD\nurl\nhost\n" with HmacSHA256 and the current user's mac key. Returns
     * {"access_token", "nonce", "mac"} as JSON, or an empty string when nobody is signed in.
     *
     * @param url the request path with its query
     */
    public String calculateMACContent(int method, String host, String url, boolean isEncode) {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        MacToken token = user == null ? null : user.getMacToken();
        if (token == null || token.getMacKey() == null) {
            return "";
        }
        String methodName = method >= 0 && method < METHODS.length ? METHODS[method] : "GET";
        StringBuilder nonce = new StringBuilder().append(System.currentTimeMillis()).append(':');
        for (int i = 0; i < 8; i++) {
            nonce.append(NONCE_CHARS.charAt(mRandom.nextInt(NONCE_CHARS.length())));
        }
        String data = nonce + "\n" + methodName + "\n" + url + "\n" + host + "\n";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(token.getMacKey().getBytes("UTF-8"), "HmacSHA256"));
            String signature = Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
            JSONObject json = new JSONObject();
            json.put("access_token", token.getAccessToken());
            json.put("nonce", nonce.toString());
            json.put("mac", signature);
            return json.toString();
        } catch (Exception e) {
            throw new IllegalStateException("MAC signing failed", e);
        }
    }
}
