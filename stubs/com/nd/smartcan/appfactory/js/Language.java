// Stand-in for the maker's AppFactory SDK (js.Language): the script module of the app language, injected under its entry name.
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.js.IJsModule;

public class Language implements IJsModule {
    @Override
    public String getEntryName() {
        return "language";
    }
}
