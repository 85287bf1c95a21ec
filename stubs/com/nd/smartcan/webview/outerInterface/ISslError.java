// Stand-in for the maker's web container (com.nd.smartcan.webview): a certificate error of a page.
package com.nd.smartcan.webview.outerInterface;

public interface ISslError {
    String getUrl();

    int getPrimaryError();
}
