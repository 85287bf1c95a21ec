// Stand-in for the maker's AppFactory SDK (script.webkit.utils.WebViewConst): whether web containers use the X5 engine; no X5 core ships
// here, so they use the system WebView.
package com.nd.smartcan.appfactory.script.webkit.utils;

public class WebViewConst {
    public static boolean isUseX5 = false;
}
