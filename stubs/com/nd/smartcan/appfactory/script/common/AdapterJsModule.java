// Stand-in for the maker's AppFactory SDK (script.common.AdapterJsModule): wraps an object so it is injected into pages under an entry name.
package com.nd.smartcan.appfactory.script.common;

import com.nd.smartcan.frame.js.IJsModule;

public class AdapterJsModule implements IJsModule {
    private final String mEntryName;
    private final Object mModule;

    public AdapterJsModule(String entryName, Object module) {
        mEntryName = entryName;
        mModule = module;
    }

    @Override
    public String getEntryName() {
        return mEntryName;
    }

    public Object getWantRegisterModule() {
        return mModule;
    }
}
