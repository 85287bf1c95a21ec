// Stand-in for the maker's common-res StyleUtils (com.nd.sdp.android.common.res): theme helpers.
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

public class StyleUtils {

    /** The activity under a chain of context wrappers, or null. */
    public static Activity contextThemeWrapperToActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static LayoutInflater getThemeInflater(Context context, int themeId) {
        return LayoutInflater.from(context).cloneInContext(new ContextThemeWrapper(context, themeId));
    }
}
