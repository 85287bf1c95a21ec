// Stand-in for the maker's AppFactory SDK (script.common.JsBridgeManager): the registry of script modules (objects, or class names by
// entry name) that web containers inject into their pages.
package com.nd.smartcan.appfactory.script.common;

import com.nd.smartcan.frame.js.IJsModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsBridgeManager {
    private static JsBridgeManager sInstance;
    private final List<IJsModule> mModules = new ArrayList<>();
    private final Map<String, String> mClasses = new LinkedHashMap<>();

    public static synchronized JsBridgeManager getInstance() {
        if (sInstance == null) {
            sInstance = new JsBridgeManager();
        }
        return sInstance;
    }

    public synchronized List<IJsModule> getJsBridge() {
        return new ArrayList<>(mModules);
    }

    public synchronized Map<String, String> getRegisteredJsClass() {
        return new LinkedHashMap<>(mClasses);
    }

    public synchronized Set<String> getRegisteredJsClassKeys() {
        return getRegisteredJsClass().keySet();
    }

    public synchronized String getRegisteredJsClassName(String entryName) {
        return mClasses.get(entryName);
    }
}
