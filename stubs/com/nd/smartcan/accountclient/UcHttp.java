// Stand-in for the maker's UC account client: its JSON-over-HTTP calls to the account service, signed with the MAC token.
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class UcHttp {

    static JSONObject call(String method, String url, JSONObject body, MacToken token) throws AccountException {
        HttpURLConnection c = null;
        try {
            URL u = new URL(url);
            c = (HttpURLConnection) u.openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            c.setRequestMethod("PATCH".equals(method) ? "POST" : method);
            if ("PATCH".equals(method)) {
                c.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            }
            c.setRequestProperty("Accept", "application/json");
            if (token != null) {
                String host = u.getHost() + (u.getPort() == -1 ? "" : ":" + u.getPort());
                String path = u.getPath() + (u.getQuery() == null ? "" : "?" + u.getQuery());
                c.setRequestProperty("Authorization", authorization(method, path, host, token));
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = c.getOutputStream();
                os.write(body.toString().getBytes("UTF-8"));
                os.close();
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = read(in);
            JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (code >= 400) {
                ExtraErrorInfo info = new ExtraErrorInfo();
                info.setCode(json.optString("code", null));
                info.setMessage(json.optString("message", null));
                throw new AccountException(new Status(code, json.optString("message", null)), info);
            }
            return json;
        } catch (AccountException e) {
            throw e;
        } catch (Exception e) {
            ExtraErrorInfo info = new ExtraErrorInfo();
            info.setMessage(e.toString());
            throw new AccountException(new Status(-1, e.toString()), info);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** MAC id="token",nonce="millis:random",mac="base64(HmacSHA256(key, nonce\nMETHOD\npath\nhost\n))". */
    static String authorization(String method, String path, String host, MacToken token) throws Exception {
        String nonce = System.currentTimeMillis() + ":" + Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(token.getMacKey().getBytes("UTF-8"), "HmacSHA256"));
        String data = nonce + "\n" + method + "\n" + path + "\n" + host + "\n";
        String sign = java.util.Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes("UTF-8")));
        return "MAC id=\"" + token.getAccessToken() + "\",nonce=\"" + nonce + "\",mac=\"" + sign + "\"";
    }

    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i + 1] != null) {
                    o.put((String) kv[i], kv[i + 1]);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
