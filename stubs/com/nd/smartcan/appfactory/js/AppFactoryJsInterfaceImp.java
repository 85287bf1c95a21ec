// Stand-in for the maker's AppFactory SDK (js.AppFactoryJsInterfaceImp): the script module of AppFactory's page and event calls, injected under its entry name.
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.js.IJsModule;

public class AppFactoryJsInterfaceImp implements IJsModule {
    @Override
    public String getEntryName() {
        return "AppFactory";
    }
}
