// Stand-in for the maker's AppFactory SDK (script.hotfix.Utils.LightUpdateHelper): counts the open pages of each light-app
// component and which page was resumed last; no update server is here, so no page is ever told to reload.
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.app.Activity;

import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;

import java.util.HashMap;
import java.util.Map;

public class LightUpdateHelper {
    private static final Map<String, Integer> sOpenPages = new HashMap<>();
    private static final Map<String, ILightAppUpdate> sCurrent = new HashMap<>();

    public static synchronized void onCreate(String componentId, int type) {
        String key = type + "/" + componentId;
        Integer n = sOpenPages.get(key);
        sOpenPages.put(key, n == null ? 1 : n + 1);
    }

    public static synchronized void onResume(ILightAppUpdate page, Activity activity, String componentId, int type) {
        sCurrent.put(type + "/" + componentId, page);
    }

    public static synchronized void onDestroy(String componentId, int type) {
        String key = type + "/" + componentId;
        Integer n = sOpenPages.get(key);
        if (n == null || n <= 1) {
            sOpenPages.remove(key);
            sCurrent.remove(key);
        } else {
            sOpenPages.put(key, n - 1);
        }
    }
}
