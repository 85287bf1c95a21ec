// Stand-in for the maker's AppFactory SDK (script.webkit.utils.WebViewUtils): web pages load http(s) and file links themselves;
// any other scheme (tel:, mailto:, market:, app links) is handed to the app that handles it.
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.smartcan.webview.outerInterface.IWebView;

public class WebViewUtils {
    /** True when the link was handled here instead of being loaded in the web view. */
    public static boolean shouldOverrideUrlLoading(Context context, IWebView webView, String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
