/*
 * Hosts a web login page in an embedded WebView and turns the page's JavaScript callbacks into
 * calls on the shared OnFragmentListener. setUrlParameters builds the page address from the login
 * type, channel, language, device and app id. It must run before the view is created unless the
 * type can be restored from saved state. init registers a JavaScript bridge named res and sets a
 * web client that tracks the current page, redefines the page-side invoke helper and sends load or
 * certificate failures to a bundled failure page. It then loads the address.
 */
package com.nd.pptshell.user.thirdlogin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseError;
import com.nd.pptshell.thirdLogin.thirdlogin.request.JsResponseUserInfo;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginRequest;
import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginWebJsResponse;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 第三方登录  uc 提供页面
 */

public class UserThirdLogin2Fragment extends Fragment implements View.OnTouchListener {

    /**
     * Created in init and destroyed in onDestroyView; onBackPressed and toFailPage expect it to
     * exist.
     */
    private WebContainerDelegate mWebDelegate;
    private static final String WEB_FAILURE_HTML = "file:///android_asset/failure.html";

    private TitleBar titleBar;
    private ProgressBar mPbLoadWeb;

    private UserThirdLogin1Fragment.OnFragmentListener onFragmentListener;

    /**
     * Built once by setUrlParameters and read by init, isLoginSite and isActiveRequest, so all
     * three need it to be set first.
     */
    private StringBuffer urlBuffer;

    /**
     * Saved in onSaveInstanceState so a recreated fragment can rebuild the URL without a new
     * setUrlParameters call.
     */
    private String loginType;

    // The page last started; the native login bridge answers only pages of the login's own site
    private volatile String pageUrl;

    public UserThirdLogin2Fragment() {

    }

    public void setOnFragmentListener(UserThirdLogin1Fragment.OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

    public void setUrlParameters(String type) {
        loginType = type;

        // Example result: host?type=qq&channel_id=C&lang=zh-CN&device_type=android&sdp_app_id=A,
        // where lang is left out when empty and A is the class-flow app id on the Google package.
        String host = ThirdsServer.getInstance().getThirdsLoginUrl();
        urlBuffer = new StringBuffer(host);
        urlBuffer.append("?type=" + type);
        urlBuffer.append("&channel_id=" + ThirdLoginRequest.channelID);

        String lang = getCurrentLang();
        if (!TextUtils.isEmpty(lang)) {
            urlBuffer.append("&lang=" + lang);
        }

        urlBuffer.append("&device_type=android");
        String appId = ConstantUtils.SDP_APP_ID;
        if (App.isGooglePackage()) {
            appId = ConstantUtils.CLASS_FLOW_SDP_APP_ID;
        }
        urlBuffer.append("&sdp_app_id=" + appId);
    }

    /**
     * Only "zh" (any case) is rewritten, to "zh-CN", and "en" in any case becomes lower-case "en";
     * every other value, such as "Ja", is returned unchanged, and empty or null stays as is.
     */
    public String getCurrentLang() {
        String lang = SwitchLanguageUtil.getCurrentLanguage(App.context());
        if (!TextUtils.isEmpty(lang)) {
            String lowerCaseLang = lang.toLowerCase();
            if (lowerCaseLang.equals("zh")) lang = "zh-CN";
            else if (lowerCaseLang.equals("en")) lang = "en";
        }
        return lang;
    }

    // Same scheme, host and port as the login page that setUrlParameters builds from ThirdLogin_URL
    private boolean isLoginSite(String url) {
        if (url == null) return false;
        Uri page = Uri.parse(url);
        // Ports are compared as Uri reports them, so an explicit default port such as :443 does
        // not match an address that omits it.
        Uri login = Uri.parse(urlBuffer.toString());
        return TextUtils.equals(page.getScheme(), login.getScheme()) && TextUtils.equals(page.getHost(), login.getHost()) && page.getPort() == login.getPort();
    }

    /**
     * Only a failure of the login page itself or of a URL containing both "ppt-third-party" and
     * "cb.html" switches to the failure page; failed sub-resources are ignored.
     */
    public boolean isActiveRequest(String requestUrl) {
        return urlBuffer.toString().equals(requestUrl) || (requestUrl.contains("ppt-third-party") && requestUrl.contains("cb.html"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no type set, savedInstanceState must hold one; a first creation without
        // setUrlParameters finds no saved state to read.
        if (loginType == null || loginType.isEmpty()) {
            setUrlParameters(savedInstanceState.getString("type"));
        }
        View v = inflater.inflate(R.layout.fragment_third_login2, container, false);
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", loginType);
    }

    private void init(View v) {
        titleBar = (TitleBar) v.findViewById(R.id.titlebar_third_login);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setTitle(getString(R.string.login_tv));
        titleBar.showRightButton(false);

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                if (onFragmentListener != null)
                    onFragmentListener.onBack();
            }

            @Override
            public void onRightClick() {

            }

        });

        mPbLoadWeb = (ProgressBar) v.findViewById(R.id.pb_act_auth101);
        mWebDelegate = new WebContainerDelegate(getActivity(), true);
        // Caching is turned off for this page.
        mWebDelegate.getWebView().cacheOpen(false); // 禁用缓存
        mWebDelegate.getWebContainer().setWebViewContainerRefreshEnable(false);

        FrameLayout container = (FrameLayout) v.findViewById(R.id.webview_container);
        container.addView(mWebDelegate.getView()); // 将零件生成的 View，加到自己需要的地方

        // JavaScript callbacks arrive off the main thread, which is why onError posts its view
        // work with runOnUiThread.
        addJavaIn(new ThirdLoginWebJsResponse(new ThirdLoginWebJsResponse.OnWebViewResponse() {
            @Override
            public void onInvoke(JsResponseUserInfo userInfo) {
                // The bridge forwards user info only while the current page is on the login site;
                // callbacks from pages on other hosts are dropped.
                if (onFragmentListener != null && isLoginSite(pageUrl))
                onFragmentListener.goLoginWEB(userInfo);
            }

            @Override
            public void onError(JsResponseError error) {
                Log.e("WEBError", error.type + ":" + error.message);
                // Logs every error, but reloads to the failure page only when the fragment is
                // attached and the current page is on the login site.
                if (getActivity() == null || !isLoginSite(pageUrl)) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPbLoadWeb != null && mWebDelegate != null) {
                            mPbLoadWeb.setVisibility(View.GONE);
                            mWebDelegate.getWebView().stopLoading();
                            mWebDelegate.getWebView().loadUrl(WEB_FAILURE_HTML);
                        }
                    }
                });
            }
        }), "res");

        mWebDelegate.setWebClient(new IWebView.IWebClient() {
            @Override
            public void onLoadStared(String newUrl) {
                // Set on the main thread and read on the bridge thread, hence the volatile field.
                pageUrl = newUrl;

                // 固定的 define 的 invoke 方法
                String func = "javascript:function invoke(obj){ res.invoke(JSON.stringify(obj)); }";
                // Defines the page-side invoke(obj) helper, which serializes obj to JSON and hands
                // it to the res bridge; it is defined again in onLoadSuccess.
                mWebDelegate.getWebView().evaluateJavascript(func);
                mPbLoadWeb.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadResource(String url) {

            }

            @Override
            public void isDoLoading(int progress) {
                // Progress is capped at 100 before it reaches the bar.
                mPbLoadWeb.setProgress(progress > 100 ? 100 : progress);
            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onReceivedFavicon(Bitmap bitmap) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Every navigation is loaded in this same WebView and never handed to an outside
                // app.
                mWebDelegate.getWebView().loadUrl(url);
                return true;
            }

            @Override
            public boolean onLoadSuccess() {
                // 页面加载完成后再定义一次 invoke 方法
                String func = "javascript:function invoke(obj){ res.invoke(JSON.stringify(obj)); }";
                // Redefined after load so that invoke is still present in the finished document.
                mWebDelegate.getWebView().evaluateJavascript(func);
                mPbLoadWeb.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onLoadFail(String url, int errCode) {
                // toFailPage replaces the page only when isActiveRequest matches the failed
                // address.
                if (isActiveRequest(url)) toFailPage();
            }

            @Override
            public void onReceivedSslError(String url, ISslErrorHandler iSslErrorHandler, ISslError iSslError) {
                // The certificate error is refused by cancelling, never by proceeding, and the
                // user sees the failure page.
                if (iSslErrorHandler != null) iSslErrorHandler.cancel();
                mPbLoadWeb.setVisibility(View.GONE);
                toFailPage();
            }

            @Override
            public void doUpdateVisitedHistory(String url, boolean isReload) {

            }

            @Override
            public IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url) {
                return null;
            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

            }

            @Override
            public boolean onConsoleMessage(CommonConsoleMessage consoleMessage) {
                return false;
            }
        });

        // Cache, history and cookies are wiped when no user is signed in, so a previous web
        // session does not carry over into this login.
        if (UsManagerHelper.getUcNotChecked().getCurrentUser() == null) cleanCache();
        loadUrl(urlBuffer.toString());
    }

    // 向 WebView  对象注册 Java 对象
    @SuppressLint("JavascriptInterface")
    public void addJavaIn(Object object, String name) {
        // A null instance means the delegate's view is not the SDK WebView; registration is then
        // skipped.
        WebView instance = getX5WebView();
        if (instance != null) instance.addJavascriptInterface(object, name);
    }

    private void loadUrl(String url) {
        WebView instance = getX5WebView();
        // User-agent handling runs only for a non-empty address that contains "http" and a usable
        // SDK WebView; the load itself always happens.
        if (instance != null && !TextUtils.isEmpty(url) && url.indexOf("http") >= 0) {
            String UA = instance.getSettings().getUserAgentString();
            String type = getUrlParam(url, "type");
            // The type parameter picks the user agent: "google" gets a fixed desktop Chrome
            // string, "JYEOO" gets an empty string, and any other type re-applies the current one.
            // The choice stays on the WebView settings for later loads.
            if ("google".equals(type)) {
                String chrome = "User-Agent:Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";
                instance.getSettings().setUserAgentString(chrome);
            } else if ("JYEOO".equals(type)) {
                instance.getSettings().setUserAgentString("");
            } else {
                if (TextUtils.isEmpty(UA)) UA = "";
                instance.getSettings().setUserAgentString(UA);
            }

        }
        mWebDelegate.getWebView().loadUrl(url);
    }

    private String getUrlParam(String url, String key) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            // Example: for "h?type=google&x=1" and key "type", the query "type=google&x=1" is
            // split on "&" and the first part starting with "type=" gives "google". An absent key
            // or a URL without "?" gives "".
            int index = url.indexOf("?");
            if (index >= 0) {
                String query = url.substring(index + 1);
                String[] q = query.split("&");
                if (null != q && q.length > 0) {
                    for (String str : q) {
                        // Matching on "key=" at the start of a part keeps "subtype=..." from
                        // matching the key "type".
                        if (str.startsWith(key + "=")) {
                            result = str.replace(key + "=", "");
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    private void cleanCache() {
        WebView instance = getX5WebView();
        if (instance != null) {
            WebSettings ws = instance.getSettings();
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            instance.clearHistory();
            instance.clearCache(true);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }
    }

    private WebView getX5WebView() {
        WebView webView = null;
        // Returns null when the delegate's view is of another class, and callers skip their
        // WebView work in that case.
        View v = mWebDelegate.getWebView().getView();
        if (null != v && v instanceof WebView) webView = (WebView) v;
        return webView;
    }

    /**
     * The current load is stopped before the bundled failure page is loaded.
     */
    private void toFailPage() {
        mWebDelegate.getWebView().stopLoading();
        mWebDelegate.getWebView().loadUrl(WEB_FAILURE_HTML);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consumes every touch on the root view so touches do not pass to views beneath the
        // fragment.
        return true;
    }

    public void onBackPressed() {
        // Only steps back through the WebView's own history; when there is none, nothing happens,
        // and leaving the screen is up to the caller.
        if (mWebDelegate.getWebView().canGoBack()) {
            mWebDelegate.getWebView().goBack();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebDelegate != null && mWebDelegate.getWebView() != null) {
            // The WebView is destroyed before the view hierarchy is torn down.
            mWebDelegate.getWebView().destroy();
        }
        super.onDestroyView();
    }
}
