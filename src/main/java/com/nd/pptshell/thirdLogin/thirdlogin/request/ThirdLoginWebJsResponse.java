/*
 * Receives messages from a web page during third-party login and turns them into listener
 * callbacks. invoke is marked @JavascriptInterface so page script can call it with a JSON string.
 * Each call starts a new thread, sorts the text by substring into a success or error message,
 * parses it with Gson, and calls OnWebViewResponse on that worker thread.
 */
package com.nd.pptshell.thirdLogin.thirdlogin.request;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginWebJsResponse {
    /**
     * Name under which the page script reaches this object.
     */
    public static final String JS_OBJ_NAME = "res";
    private OnWebViewResponse onWebViewResponse;

    public ThirdLoginWebJsResponse(OnWebViewResponse onWebViewResponse) {
        this.onWebViewResponse = onWebViewResponse;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns at once; the parsing and the callback happen on a separate new thread for each call,
     * never on the UI thread.
     */
    @JavascriptInterface
    public void invoke(final String responseJson) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The check scans the whole raw text, so a message holding both markers takes this
                // branch. A message holding neither produces no callback.
                if (responseJson.contains("passTokenToMobile")) {
                    Gson gson = new Gson();
                    // A malformed payload makes fromJson throw here, which is not caught, so the
                    // thread ends without a callback.
                    JsResponseItem item = gson.fromJson(responseJson, JsResponseItem.class);
                    if (onWebViewResponse != null)
                        onWebViewResponse.onInvoke(item.getRequest());
                } else if (responseJson.contains("passError")) {
                    try {
                        String res = responseJson;
                        Gson gson = new Gson();
                        // the payload may arrive as a JSON-encoded string
                        try {
                            // Unwraps a JSON string literal such as "{\"request\":{...}}" in
                            // quotes. If the text is already an object, Gson throws and res keeps
                            // the raw text.
                            res = gson.fromJson(responseJson, String.class);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        JSONObject obj = new JSONObject(res);
                        // getJSONObject throws JSONException when "request" is missing or not an
                        // object; the catch below swallows it and no onError is sent.
                        JsResponseError error = gson.fromJson(obj.getJSONObject("request").toString(), JsResponseError.class);
                        if (onWebViewResponse != null)
                            onWebViewResponse.onError(error);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Both methods are called on the worker thread started by invoke, so UI work inside them has
     * to be posted to the main thread.
     */
    public interface OnWebViewResponse {
        void onInvoke(JsResponseUserInfo userInfo);

        void onError(JsResponseError error);
    }
}
