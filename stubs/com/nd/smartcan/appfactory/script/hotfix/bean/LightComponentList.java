// Stand-in for the maker's AppFactory SDK (the light component list): one entry per component id and kind, made on first use.
package com.nd.smartcan.appfactory.script.hotfix.bean;

import java.util.HashMap;
import java.util.Map;

public class LightComponentList {
    private final Map<String, LightComponent> mItems = new HashMap<>();

    public synchronized LightComponent getItem(String id, int type) {
        String key = type + "/" + id;
        LightComponent item = mItems.get(key);
        if (item == null) {
            mItems.put(key, item = new LightComponent(id, type));
        }
        return item;
    }
}
