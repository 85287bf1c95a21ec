// Stand-in for the maker's AppFactory SDK (script.hotfix.LightAppFactory): holds the light-app components.
package com.nd.smartcan.appfactory.script.hotfix;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponentList;

public class LightAppFactory {
    private static LightAppFactory sInstance;
    private final LightComponentList mList = new LightComponentList();

    public static synchronized LightAppFactory getInstance() {
        if (sInstance == null) {
            sInstance = new LightAppFactory();
        }
        return sInstance;
    }

    public LightComponentList getLightComponentList() {
        return mList;
    }
}
