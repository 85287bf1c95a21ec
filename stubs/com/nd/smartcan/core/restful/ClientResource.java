// Stand-in for the maker's restful SDK (com.nd.smartcan.core.restful.ClientResource): one JSON request over HttpURLConnection, MAC-signed when a user is signed in.
package com.nd.smartcan.core.restful;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClientResource {
    private String mUrl;
    private final String mTraceId = UUID.randomUUID().toString();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private Map<String, Object> mFields;
    private Object mBody;
    private int mConnectionTimeout = 15000;
    private int mReadTimeout = 30000;
    private int mRetryAttempts = 0;
    private int mRetryDelay = 1000;

    public ClientResource(String url) {
        mUrl = url;
    }

    /**
     * @param caString  a CA certificate to trust; null uses the system's
     * @param protocol  the scheme to force; null keeps the URL's
     * @param traceInfo sent as the X-Trace-Info header when given
     */
    public ClientResource(String url, String caString, String protocol, String traceInfo) {
        mUrl = protocol == null || !url.contains("://") ? url : protocol + url.substring(url.indexOf("://"));
        if (traceInfo != null) {
            mHeaders.put("X-Trace-Info", traceInfo);
        }
    }

    public String getTraceId() {
        return mTraceId;
    }

    /**
     * The optional attributes go along as request headers.
     */
    public void setOptions(Map<String, Object> options) {
        if (options != null) {
            for (Map.Entry<String, Object> e : options.entrySet()) {
                mHeaders.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /**
     * Fills the ${name} placeholders of the URL, URL-encoded.
     */
    public void bindArgument(Map<String, Object> arguments) {
        if (arguments == null) {
            return;
        }
        for (Map.Entry<String, Object> e : arguments.entrySet()) {
            try {
                mUrl = mUrl.replace("${" + e.getKey() + "}", URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public void addHeader(List<Header> headers) {
        if (headers != null) {
            for (Header h : headers) {
                mHeaders.put(h.getName(), h.getValue());
            }
        }
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /**
     * The request body: a String is sent as it is, anything else as JSON.
     */
    public void addField(Object body) {
        mBody = body;
    }

    /**
     * One field of a JSON object body.
     */
    public void addField(String name, Object value) {
        if (mFields == null) {
            mFields = new LinkedHashMap<>();
        }
        mFields.put(name, value);
    }

    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        mReadTimeout = timeout;
    }

    public void setRetryAttempts(int retryAttempts) {
        mRetryAttempts = retryAttempts;
    }

    public void setRetryDelay(int retryDelay) {
        mRetryDelay = retryDelay;
    }

    public String get() throws ResourceException {
        return request("GET");
    }

    public <R> R get(Class<R> returnClass) throws ResourceException {
        return toObject(request("GET"), returnClass);
    }

    public String post() throws ResourceException {
        return request("POST");
    }

    public <R> R post(Class<R> returnClass) throws ResourceException {
        return toObject(request("POST"), returnClass);
    }

    public <R> R post(IConverter<R> converter) throws ResourceException {
        String body = request("POST");
        try {
            return converter.convert(body);
        } catch (Exception e) {
            throw parseError(e);
        }
    }

    public String put() throws ResourceException {
        return request("PUT");
    }

    public <R> R put(Class<R> returnClass) throws ResourceException {
        return toObject(request("PUT"), returnClass);
    }

    public <R> R delete(Class<R> returnClass) throws ResourceException {
        return toObject(request("DELETE"), returnClass);
    }

    private <R> R toObject(String body, Class<R> returnClass) throws ResourceException {
        if (returnClass == String.class) {
            return returnClass.cast(body);
        }
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return Json2Std.getObectMapper().readValue(body, returnClass);
        } catch (IOException e) {
            throw parseError(e);
        }
    }

    private static ResourceException parseError(Exception e) {
        ExtraErrorInfo info = new ExtraErrorInfo();
        info.setMessage(e.toString());
        return new ResourceException(new Status(Status.CONNECTOR_ERROR_COMMUNICATION, "Unreadable response"), info);
    }

    private String request(String method) throws ResourceException {
        ResourceException last = null;
        for (int attempt = 0; attempt <= mRetryAttempts; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(mRetryDelay);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            try {
                return send(method);
            } catch (ResourceException e) {
                last = e;
                // Only a broken connection is retried; an answer from the service is final.
                if (e.getStatus().getCode() != Status.CONNECTOR_ERROR_COMMUNICATION) {
                    throw e;
                }
            }
        }
        throw last;
    }

    private String send(String method) throws ResourceException {
        HttpURLConnection c = null;
        try {
            URL url = new URL(mUrl);
            Map<String, String> headers = new LinkedHashMap<>(mHeaders);
            if (!headers.containsKey("Authorization")) {
                String path = url.getFile().isEmpty() ? "/" : url.getFile();
                String mac = SecurityDelegate.getInstance().calculateMACContent(methodIndex(method), url.getHost(), path, false);
                if (!mac.isEmpty()) {
                    JSONObject json = new JSONObject(mac);
                    headers.put("Authorization", "MAC id=\"" + json.optString("access_token") + "\",nonce=\""
                            + json.optString("nonce") + "\",mac=\"" + json.optString("mac") + "\"");
                }
            }
            for (BeforeSendHandler handler : SecurityDelegate.getInstance().getBeforeSendHandlers()) {
                handler.onBeforeSend(mUrl, headers);
            }
            c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(mConnectionTimeout);
            c.setReadTimeout(mReadTimeout);
            c.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            String body = body();
            if (body != null && !"GET".equals(method) && !"DELETE".equals(method)) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = c.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = c.getResponseCode();
            String text = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
            if (code >= 400) {
                ExtraErrorInfo info = new ExtraErrorInfo();
                try {
                    JSONObject json = new JSONObject(text);
                    info.setCode(json.optString("code", null));
                    info.setMessage(json.optString("message", null));
                } catch (Exception notJson) {
                    info.setMessage(text);
                }
                throw new ResourceException(new Status(code, c.getResponseMessage()), info);
            }
            return text;
        } catch (ResourceException e) {
            throw e;
        } catch (Exception e) {
            ExtraErrorInfo info = new ExtraErrorInfo();
            info.setMessage(e.toString());
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_COMMUNICATION, e.toString()), info);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private String body() throws IOException {
        if (mBody instanceof String) {
            return (String) mBody;
        }
        if (mBody != null) {
            return Json2Std.getObectMapper().writeValueAsString(mBody);
        }
        if (mFields != null) {
            return Json2Std.getObectMapper().writeValueAsString(mFields);
        }
        return null;
    }

    private static int methodIndex(String method) {
        switch (method) {
            case "POST":
                return 1;
            case "PUT":
                return 2;
            case "DELETE":
                return 3;
            default:
                return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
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
}
