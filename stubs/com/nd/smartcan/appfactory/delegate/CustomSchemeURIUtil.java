// Stand-in for the maker's AppFactory SDK (delegate.CustomSchemeURIUtil): the page an app was opened with by a custom-scheme link.
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.net.Uri;

public class CustomSchemeURIUtil {
    /** The "page" parameter of the launching link (or the link itself when it has none), or null. */
    public static String getSchemeUri(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        Uri data = activity.getIntent().getData();
        if (data == null || data.getScheme() == null || data.getScheme().startsWith("http")) {
            return null;
        }
        String page = data.isHierarchical() ? data.getQueryParameter("page") : null;
        return page != null ? page : data.toString();
    }
}
