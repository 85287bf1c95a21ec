// Stand-in for the maker's web container (com.nd.smartcan.webview): the frame around the web view.
package com.nd.smartcan.webview.outerInterface;

public interface IWebContainer {
    void setWebViewContainerRefreshEnable(boolean enable);
}
