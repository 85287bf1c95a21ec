// Stand-in for the maker's web container (com.nd.smartcan.webview.WebContainerDelegate): a web view (X5 stand-in over the
// system web view) whose page events go to the page's IWebClient, with JS objects injected by name.
package com.nd.smartcan.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebContainer;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebContainerDelegate {
    private final WebView webView;
    private boolean refreshEnable = true;
    private IWebView.IWebClient client;

    private final IWebView iWebView = new IWebView() {
        @Override
        public void cacheOpen(boolean open) {
            webView.getSettings().setCacheMode(open ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        }

        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        @Override
        public void evaluateJavascript(String script) {
            webView.evaluateJavascript(script, null);
        }

        @Override
        public View getView() {
            return webView;
        }

        @Override
        public void stopLoading() {
            webView.stopLoading();
        }

        @Override
        public boolean canGoBack() {
            return webView.canGoBack();
        }

        @Override
        public void goBack() {
            webView.goBack();
        }

        @Override
        public void destroy() {
            webView.destroy();
        }
    };

    private final IWebContainer container = new IWebContainer() {
        @Override
        public void setWebViewContainerRefreshEnable(boolean enable) {
            refreshEnable = enable;
        }
    };

    public WebContainerDelegate(Activity activity, boolean isSelfControl) {
        webView = new WebView(activity);
        android.webkit.WebView system = webView.getSystemWebView();
        system.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (client != null) {
                    client.onLoadStared(url);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (client != null) {
                    client.onLoadSuccess();
                }
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                if (client != null) {
                    client.onLoadResource(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client != null && client.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
                if (client != null) {
                    client.onLoadFail(request.getUrl().toString(), error.getErrorCode());
                }
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler, final SslError error) {
                if (client == null) {
                    handler.cancel();
                    return;
                }
                client.onReceivedSslError(error.getUrl(), new ISslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new ISslError() {
                    @Override
                    public String getUrl() {
                        return error.getUrl();
                    }

                    @Override
                    public int getPrimaryError() {
                        return error.getPrimaryError();
                    }
                });
            }

            @Override
            public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
                if (client != null) {
                    client.doUpdateVisitedHistory(url, isReload);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
                IHttpRequestInterceptionBean bean = client == null ? null : client.shouldInterceptRequest(view, url);
                return bean == null ? null : new WebResourceResponse(bean.getMimeType(), bean.getEncoding(), bean.getData());
            }
        });
        system.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                if (client != null) {
                    client.isDoLoading(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (client != null) {
                    client.onReceivedTitle(title);
                }
            }

            @Override
            public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
                if (client != null) {
                    client.onReceivedFavicon(icon);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage m) {
                return client != null && client.onConsoleMessage(new CommonConsoleMessage(m.message(), m.sourceId(), m.lineNumber()));
            }
        });
        system.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (client != null) {
                    client.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
                }
            }
        });
    }

    public IWebView getWebView() {
        return iWebView;
    }

    public IWebContainer getWebContainer() {
        return container;
    }

    public View getView() {
        return webView;
    }

    public void setWebClient(IWebView.IWebClient client) {
        this.client = client;
    }

    /** Makes the object (or an instance of the class named) reachable from the page's scripts under the name. */
    @SuppressLint("JavascriptInterface")
    public void injectToJs(String name, Object module) {
        Object target = module;
        if (module instanceof String) {
            try {
                target = Class.forName((String) module).newInstance();
            } catch (Exception e) {
                android.util.Log.w("WebContainerDelegate", "cannot create JS module " + module + ": " + e);
                return;
            }
        }
        webView.addJavascriptInterface(target, name);
    }
}
