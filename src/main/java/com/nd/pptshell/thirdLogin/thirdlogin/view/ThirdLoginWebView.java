/*
 * Hosts a third-party login page in a WebView and relays the page's results to a WebViewCallback.
 * init, which every constructor runs, turns on JavaScript and DOM storage, disables cache reads,
 * records the stock user agent, and registers a bridge object under the name res. That bridge's
 * success and error callbacks forward to whatever callback is set at that moment. loadUrl picks a
 * user agent from the type query parameter before each http load, and cleanCache wipes history,
 * cache and cookies between logins.
 */
package com.nd.pptshell.thirdLogin.thirdlogin.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseError;
import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseUserInfo;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginWebJsResponse;

/**
 * 第三方登陆浏览器
 *
 */
public class ThirdLoginWebView extends WebView {

    /**
     * Read inside each bridge callback rather than at registration, so it can be set or replaced
     * after construction; while it is null, results from the page are dropped.
     */
    private WebViewCallback webViewCallback;
    /**
     * Script a page can be loaded with to define invoke(obj), which serializes obj to JSON and
     * passes it to the bridge registered as res in init.
     */
    public final static String insertJavaScript = "javascript:function invoke(obj){ res.invoke(JSON.stringify(obj)); }";
    private Context context;
    /**
     * User agent as the WebView reported it before any override, so loadUrl can restore it after a
     * google or JYEOO load has changed it.
     */
    private String defaultUserAgent;

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    public ThirdLoginWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ThirdLoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThirdLoginWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        defaultUserAgent = getSettings().getUserAgentString();

        // Remote debugging of page content is enabled only for debuggable builds on API 19 and up,
        // where setWebContentsDebuggingEnabled exists.
        if(Build.VERSION.SDK_INT >= 19 && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            setWebContentsDebuggingEnabled(true);
        }
        // The name res must match the object that insertJavaScript calls.
        addJavascriptInterface(new ThirdLoginWebJsResponse(new ThirdLoginWebJsResponse.OnWebViewResponse() {
            @Override
            public void onInvoke(JsResponseUserInfo response) {
                if (webViewCallback != null) {
                    webViewCallback.onThirdLoginBack(response);
                }
            }

            @Override
            public void onError(JsResponseError error) {
                if(webViewCallback != null){
                    webViewCallback.onError(error);
                }
            }
        }), "res");

    }

    /**
     * 清除浏览器缓存
     */
    public void cleanCache() {

        // 清除历史浏览记录的内存缓存
        this.clearHistory();

        // 删除本地内存缓存
        this.clearCache(true);

        // 清除持久化Cookie
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies stay accepted so the next login can set new ones after the removal below.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

    }


    /**
     * Returns true when a history entry existed and the view stepped back, and false when already
     * on the first page, so the caller can handle back itself.
     */
    public boolean isGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void loadUrl(String url) {
        // The user agent is chosen only for URLs containing http; other URLs keep whatever agent
        // the previous load set. A query such as ?type=google yields the desktop agent string,
        // type=JYEOO an empty one, and any other or missing type the stored default.
        if(!TextUtils.isEmpty(url) && url.indexOf("http") >= 0) {
            String type = getUrlParam(url, "type");
            if("google".equals(type)){
                getSettings().setUserAgentString("User-Agent:Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
            }else if("JYEOO".equals(type)){
                getSettings().setUserAgentString("");
            }else {
                getSettings().setUserAgentString(TextUtils.isEmpty(defaultUserAgent) ? "" : defaultUserAgent);
            }
        }
        super.loadUrl(url);
    }

    /**
     * Returns the value of the first query parameter that starts with key=, or an empty string
     * when the URL is empty, has no ? or lacks the key. For ?a=1&type=google and key type it
     * returns google; matching is case sensitive and the value is not URL-decoded.
     */
    private String getUrlParam(String url, String key){
        String result = "";
        if(!TextUtils.isEmpty(url)){
            int index = url.indexOf("?");
            if(index >= 0){
                String param = url.substring(index + 1);
                String[] params = param.split("&");
                if(params != null && params.length > 0){
                    for(String item : params){
                        if(item.startsWith(key + "=")){
                            result = item.replace(key + "=", "");
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Receives the login results and errors that the res bridge delivers from the page.
     */
    public interface WebViewCallback {
        void onThirdLoginBack(JsResponseUserInfo userInfo);

        void onError(JsResponseError error);
    }
}
