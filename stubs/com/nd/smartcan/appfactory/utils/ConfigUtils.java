// Stand-in for the maker's AppFactory SDK (utils.ConfigUtils): picks the component entries of a language; tells release builds.
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;
import java.util.Map;

public class ConfigUtils {
    /** The entries for lang, else those of the first language in the map. */
    public static List<ComponentEntry> getComponentEntries(Map<String, List<ComponentEntry>> map, String lang) {
        List<ComponentEntry> list = map.get(lang);
        if (list == null && !map.isEmpty()) {
            list = map.values().iterator().next();
        }
        return list;
    }

    public static boolean isRelease(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
