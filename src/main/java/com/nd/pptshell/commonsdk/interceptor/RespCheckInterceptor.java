/*
 * Network interceptor that logs each request's headers, URL and body, proceeds with the call, then
 * logs the response URL, status code and body. The response body is read into its source's buffer
 * and decoded from a copy, so later readers of the same response still see the full body.
 * getReqData and getRspData are public static helpers that serve the same logging.
 */
package com.nd.pptshell.commonsdk.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class RespCheckInterceptor implements Interceptor {

    private static final String TAG = "RespCheckInterceptor";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        // Stays null until proceed returns, which tells the catch block whether a response already
        // exists.
        okhttp3.Response response = null;
        try {
            final Request request = chain.request();
            Log.i(TAG,"request.headers() = \n" + request.headers().toString());
            //获取Request的url
            Log.i(TAG,"requestUrl = " + request.url().url().toString());
            //读取Request的body内容
            Log.i(TAG,"requestBody = " + getReqData(request.body()));
           //获取Response的url
            response = chain.proceed(chain.request());
            Log.i(TAG,"responseUrl = " + response.request().url().url().toString());
            //获取Response的code
            Log.i(TAG,"responseCode = " + response.code());
            String respStr = getRspData(response.body());
            Log.d(TAG,"responseBody = " + respStr);
            // Every response is passed on, whatever its code. An exception while logging after
            // proceeding still passes the response on; any other exception is rethrown.
            if(response.code() == 200) {
                return response;
            }
        } catch (Exception e) {
            if (response != null) {
                return response;
            }
            // Failures before a response exists surface as IOException, the only checked type
            // intercept may throw.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
        return response;
    }

    /**
     * The body is written into a scratch buffer and always decoded as UTF-8, whatever its content
     * type says.
     */
    public static String getReqData(RequestBody body) throws IOException {
        if (body == null) {
            return null;
        }
        Buffer requestBuffer = new Buffer();
        body.writeTo(requestBuffer);
        String respStr  =  requestBuffer.readString(UTF8);
        return respStr;
    }

    public static String getRspData(ResponseBody resBody) throws Exception {
        long contentLength = resBody.contentLength();
        BufferedSource source = resBody.source();
        // Pulls the whole body into the source's buffer; a very large body is held fully in
        // memory.
        source.request(Long.MAX_VALUE);
        // The body is read through a clone, so the bytes in this buffer stay unread for the
        // caller.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = resBody.contentType();
        if (contentType != null) {
            try {
                // A content type with no charset falls back to UTF-8.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                // An unsupported charset makes the logged body null instead of failing the call.
                return null;
            }
        }
        String respStr = null;
        // A length of -1, meaning unknown, is still parsed; only a declared zero length gives
        // null.
        if (contentLength != 0) {
            // A body that is not a JSON object, such as [1,2], makes JSONObject throw, and the
            // exception propagates to intercept.
            respStr = new JSONObject(buffer.clone().readString(charset)).toString();
        }
       return respStr;
    }

}
