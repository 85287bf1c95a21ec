package com.nd.cloudatlas.network;

import com.nd.cloudatlas.CloudAtlasImpl;
import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.log.LogProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * JSON over HTTP to the collector of the current environment: GET config, POST collect.
 */
public class LegacyNetworkImpl implements INetwork {

    @Override
    public ServeConfig getServeConfig() {
        String base = CloudAtlasImpl.getEnv().getBaseUrl();
        if (base == null) {
            return null;
        }
        try {
            String body = request("GET", base + "config?app_key=" + URLEncoder.encode(String.valueOf(CloudAtlasImpl.getAppKey()), "UTF-8"), null);
            return ServeConfig.createFromString(body);
        } catch (Exception e) {
            LogProxy.e("get serve config failed", e);
            return null;
        }
    }

    @Override
    public boolean sendCollectedData(CollectedData data) {
        String base = CloudAtlasImpl.getEnv().getBaseUrl();
        if (base == null) {
            return false;
        }
        try {
            request("POST", base + "collect?app_key=" + URLEncoder.encode(String.valueOf(CloudAtlasImpl.getAppKey()), "UTF-8")
                    + "&device_id=" + URLEncoder.encode(String.valueOf(CloudAtlasImpl.getDeviceId()), "UTF-8"),
                    CollectedData.transformToString(data));
            return true;
        } catch (Exception e) {
            LogProxy.e("send collected data failed", e);
            return false;
        }
    }

    private static String request(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = c.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = c.getResponseCode();
            if (code >= 300) {
                throw new java.io.IOException("HTTP " + code + " from " + url);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
