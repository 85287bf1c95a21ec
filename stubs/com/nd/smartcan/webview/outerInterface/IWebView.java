// Stand-in for the maker's web container (com.nd.smartcan.webview): the web view and its page callbacks.
package com.nd.smartcan.webview.outerInterface;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.smartcan.webview.global.CommonConsoleMessage;

public interface IWebView {
    void cacheOpen(boolean open);

    void loadUrl(String url);

    void evaluateJavascript(String script);

    View getView();

    void stopLoading();

    boolean canGoBack();

    void goBack();

    void destroy();

    interface IWebClient {
        void onLoadStared(String newUrl);

        void onLoadResource(String url);

        void isDoLoading(int progress);

        void onReceivedTitle(String title);

        void onReceivedFavicon(Bitmap icon);

        boolean shouldOverrideUrlLoading(String url);

        boolean onLoadSuccess();

        void onLoadFail(String url, int errCode);

        void onReceivedSslError(String url, ISslErrorHandler handler, ISslError error);

        void doUpdateVisitedHistory(String url, boolean isReload);

        IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url);

        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

        boolean onConsoleMessage(CommonConsoleMessage consoleMessage);
    }
}
