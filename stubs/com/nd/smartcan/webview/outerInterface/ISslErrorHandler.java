// Stand-in for the maker's web container (com.nd.smartcan.webview): the answer to a certificate error.
package com.nd.smartcan.webview.outerInterface;

public interface ISslErrorHandler {
    void proceed();

    void cancel();
}
