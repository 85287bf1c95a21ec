// Stand-in for the maker's AppFactory SDK (script.react.jssdk.ConfigManager): the React pages' script module of app config, injected under its entry name.
package com.nd.smartcan.appfactory.script.react.jssdk;

import com.nd.smartcan.frame.js.IJsModule;

public class ConfigManager implements IJsModule {
    @Override
    public String getEntryName() {
        return "ConfigManager";
    }
}
