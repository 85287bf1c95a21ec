// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.vm.PageUri): a page address "cmp://<component id>/<page>?<params>".
package com.nd.smartcan.appfactory.vm;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class PageUri {
    private final String mUrl;
    private final Uri mUri;

    public PageUri(String url) {
        mUrl = url;
        mUri = url == null ? null : Uri.parse(url);
    }

    public String getPageUrl() {
        return mUrl;
    }

    public String getProtocol() {
        return mUri == null ? null : mUri.getScheme();
    }

    /** The component id: the host of a cmp:// address. */
    public String getPlugin() {
        return mUri == null ? null : mUri.getHost();
    }

    /** The page: the path of a cmp:// address without its leading slash. */
    public String getPageName() {
        if (mUri == null || mUri.getPath() == null) {
            return null;
        }
        String path = mUri.getPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public Map<String, String> getParam() {
        Map<String, String> map = new HashMap<>();
        if (mUri != null && mUri.isHierarchical()) {
            for (String key : mUri.getQueryParameterNames()) {
                map.put(key, mUri.getQueryParameter(key));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
