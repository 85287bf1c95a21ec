// Stand-in for the maker's AppFactory SDK (js.NetworkJsInterface): the script module of network state, injected under its entry name.
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.js.IJsModule;

public class NetworkJsInterface implements IJsModule {
    @Override
    public String getEntryName() {
        return "network";
    }
}
