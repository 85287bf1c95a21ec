// Stand-in for the maker's ELE video player SDK (com.nd.sdp.ele.android.video): checks that a video URL answers (HEAD request, 2xx/3xx).
package com.nd.sdp.ele.android.video.tools;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.sdp.ele.android.video.exception.ErrorLogException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoChecker {
    private static final int TIMEOUT = 10000;

    public static boolean check(String url) throws ErrorLogException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new ErrorLogException(ErrorType.RESOURCE_RESPONSE_CODE_ERROR, "response code " + code, null);
            }
            return true;
        } catch (IOException e) {
            throw new ErrorLogException(ErrorType.RESOURCE_CONNECT_FAIL, String.valueOf(e.getMessage()), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
