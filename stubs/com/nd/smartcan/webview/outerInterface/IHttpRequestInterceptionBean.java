// Stand-in for the maker's web container (com.nd.smartcan.webview): a response that replaces a page's request.
package com.nd.smartcan.webview.outerInterface;

import java.io.InputStream;

public interface IHttpRequestInterceptionBean {
    String getMimeType();

    String getEncoding();

    InputStream getData();
}
