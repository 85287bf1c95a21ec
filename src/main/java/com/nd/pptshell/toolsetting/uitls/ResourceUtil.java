package com.nd.pptshell.toolsetting.uitls;

import android.content.Context;

/**
 * Looks up resources by name; 0 when there is none.
 */
public class ResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
