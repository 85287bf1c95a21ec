package com.nd.pptshell.courseware.pptcousesdk.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;

/**
 * Field checks of the courseware SDK, and the conversion of "${ref-path}" resource paths into
 * URLs of the content server.
 */
public class VerificationLegalFromField {
    public static final String REF_PATH = "${ref-path}";

    /** Throws a NullPointerException naming the field when the object is null. */
    public static void checkObjectField(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " is null");
        }
    }

    /** Throws a NullPointerException naming the field when the text is null or empty. */
    public static void checkStringField(String value, String name) {
        if (TextUtils.isEmpty(value)) {
            throw new NullPointerException(name + " is empty");
        }
    }

    /** Throws when an object the SDK needs has been released. */
    public static void checkObjectLive(Object value) {
        if (value == null) {
            throw new NullPointerException("object is not alive");
        }
    }

    /** True when the object is null or serializes to an empty JSON object. */
    public static boolean checkJsonObject(Object value) {
        return value == null || checkJsonString(JSON.toJSONString(value));
    }

    /** True when the text is empty or holds no JSON value. */
    public static boolean checkJsonString(String value) {
        if (value == null) {
            return true;
        }
        String v = value.trim();
        return v.isEmpty() || v.equals("null") || v.equals("{}") || v.equals("[]");
    }

    /** Null becomes "", so stored records never hold the text "null". */
    public static String converSpaceString(String value) {
        return value == null ? "" : value;
    }

    /** "${ref-path}/x" becomes "<content server>/v0.1/static/x"; other paths are kept. */
    public static String convertPPTCourseDownloadPath(String path) {
        if (path == null || !path.startsWith(REF_PATH)) {
            return path;
        }
        return getContentServerRoot() + "/v0.1/static" + path.substring(REF_PATH.length());
    }

    /**
     * Scheme, host and port of the content server (CS), from its configured address, which may
     * carry the API version ("http://cs.example/v0.1/").
     */
    public static String getContentServerRoot() {
        String host = CommonSdkConstant.getBaseUrl(UrlKey.CS_SERVER_URL);
        if (host == null) {
            return "";
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host.endsWith("/v0.1") ? host.substring(0, host.length() - "/v0.1".length()) : host;
    }

    /** The file name at the end of a server path, without its query. */
    public static String fileFilterFromServer(String path) {
        if (path == null) {
            return null;
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
