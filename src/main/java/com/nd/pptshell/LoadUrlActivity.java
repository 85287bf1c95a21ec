/*
 * Hosts a web page in a WebContainerDelegate, taking the URL and the title-bar text from the
 * LOAD_URL and TITTLE_TEXT extras. init sets up the title bar and shows the privacy agree/disagree
 * panel when FROM_PRIVACY is set and consent is not yet recorded. It then creates the web
 * container, finishing with a toast if that throws, and wires callbacks that drive the progress
 * bar and define a JS helper. It registers the JS bridge modules and loads the URL last. The back
 * key walks web history before leaving, and the two privacy handlers store the choice on App and
 * close the page.
 */
package com.nd.pptshell;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.util.List;
import java.util.Set;

/**
 * 作用：加载url的activity
 */
public class LoadUrlActivity extends BaseActivity {

    public static final String TITTLE_TEXT = "title_text";
    public static final String LOAD_URL = "load_url";
    /**
     * Boolean extra, false when absent; only LoadUrlActivity reads it, to decide whether the
     * privacy panel may appear.
     */
    public static final String FROM_PRIVACY = "FROM_PRIVACY";

    private WebContainerDelegate mWebDelegate;
    private ProgressBar mPbLoadWeb;
    /**
     * Read in onCreate before init, which uses it as the very last step.
     */
    private String url;
    private TitleBar titleBar;

    public LoadUrlActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_url);
        url = getIntent().getStringExtra(LOAD_URL);
        init();
    }

    private void init() {
        titleBar = (TitleBar) findViewById(R.id.titlebar_load_url);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showLogo(false);
        titleBar.showRightButton(false);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                LoadUrlActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        String tittle = getIntent().getStringExtra(TITTLE_TEXT);
        titleBar.setTitle(tittle);

        // Both conditions must hold: the caller asked for privacy mode and App has not recorded
        // agreement.
        boolean fromPrivacy = getIntent().getBooleanExtra(FROM_PRIVACY, false);
        if(fromPrivacy) {
            if(!App.getApp().isAgreePrivacy()) {//未同意状态，就显示同意和不同意
                findViewById(R.id.privacy_layout).setVisibility(View.VISIBLE);
            }
        }

        mPbLoadWeb = (ProgressBar) findViewById(R.id.pb_act_auth101);
        try {
            // If construction throws, the toast, finish and return keep the rest of init from
            // touching a null mWebDelegate; onDestroy checks for that null.
            mWebDelegate = new WebContainerDelegate(this, WebViewConst.isUseX5);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showShortToast(this, R.string.toast_net_can_not_connection);
            finish();
            return;
        }
        mWebDelegate.getWebView().cacheOpen(false);
        mWebDelegate.getWebContainer().setWebViewContainerRefreshEnable(false);
        FrameLayout container = (FrameLayout) findViewById(R.id.webview_container);
        container.addView(mWebDelegate.getView());

        mWebDelegate.setWebClient(new IWebView.IWebClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLoadStared(String newUrl) {

                // Defines a page-global invoke(obj) that passes JSON.stringify(obj) to res.invoke;
                // it is evaluated again in onLoadSuccess so the function is present after the page
                // finishes.
                mWebDelegate.getWebView().evaluateJavascript("javascript:function invoke(obj){ res.invoke(JSON.stringify(obj)); }");

                mPbLoadWeb.setVisibility(View.VISIBLE);
            }

            @Override
            public void isDoLoading(int progress) {
                // Clamps to the bar's maximum, e.g. 120 becomes 100.
                mPbLoadWeb.setProgress(progress > 100 ? 100 : progress);
            }

            @Override
            public boolean onLoadSuccess() {
                mWebDelegate.getWebView().evaluateJavascript("javascript:function invoke(obj){ res.invoke(JSON.stringify(obj)); }");

                mPbLoadWeb.setVisibility(View.GONE);

                return false;
            }

            @Override
            public void onLoadFail(String url, int errorCode) {

            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onReceivedFavicon(Bitmap icon) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                return WebViewUtils.shouldOverrideUrlLoading(mContext, mWebDelegate.getWebView(), url);
            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }

            @Override
            public void onLoadResource(String resourceUrl) {

            }

            @Override
            public void onReceivedSslError(String url, ISslErrorHandler handler, ISslError error) {
                // Any SSL error cancels the request instead of proceeding, then the bar is hidden
                // and loading stops.
                if (handler != null) {
                    handler.cancel();
                }
                mPbLoadWeb.setVisibility(View.GONE);
                mWebDelegate.getWebView().stopLoading();

            }

            @Override
            public void doUpdateVisitedHistory(String url, boolean isReload) {

            }

            @Override
            public IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url) {
                return null;
            }

            @Override
            public boolean onConsoleMessage(CommonConsoleMessage consoleMessage) {
                return false;
            }

        });

        // Modules are registered before loadUrl, so they are in place when the page starts
        // loading.
        injectJsModules();
        mWebDelegate.getWebView().loadUrl(url);

    }

    /**
     * 在此处注册js方法
     */
    private void injectJsModules() {
        //注册 IJsModule
        List<IJsModule> jsbridges = JsBridgeManager.getInstance().getJsBridge();
        // A null list or null entries are skipped; an AdapterJsModule is registered as its wrapped
        // module under its entry name, and any other module is registered as itself.
        if (jsbridges != null) {
            for (IJsModule element : jsbridges) {
                if (element != null) {
                    if(element instanceof AdapterJsModule) {
                        AdapterJsModule adapterJsModule = (AdapterJsModule)element;
                        mWebDelegate.injectToJs(adapterJsModule.getEntryName(), adapterJsModule.getWantRegisterModule());
                    }else {
                        mWebDelegate.injectToJs(element.getEntryName(), element);
                    }
                }
            }
        }

        //使用类名的方式注册
        Set<String> set = JsBridgeManager.getInstance().getRegisteredJsClassKeys();
        // Second registration path: each key is injected with the class name JsBridgeManager maps
        // it to.
        for (String myName : set) {
            String myClassName = JsBridgeManager.getInstance().getRegisteredJsClassName(myName);
            mWebDelegate.injectToJs(myName, myClassName);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, Back goes to the previous page; otherwise the normal key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebDelegate.getWebView().canGoBack()) {
            mWebDelegate.getWebView().goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // mWebDelegate stays null when container creation failed in init, hence the check.
        if (mWebDelegate != null && mWebDelegate.getWebView() != null) {
            mWebDelegate.getWebView().destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Records consent as true on App and closes; onPrivacyDisagree records false the same way.
     */
    public void onPrivacyAgree(View view) {
        App.getApp().setAgreePrivacy(true);
        finish();
    }

    public void onPrivacyDisagree(View view) {
        App.getApp().setAgreePrivacy(false);
        finish();
    }
}
