// Stand-in for the maker's AppFactory SDK (js.FileReader): the script module that reads files, injected under its entry name.
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.js.IJsModule;

public class FileReader implements IJsModule {
    @Override
    public String getEntryName() {
        return "FileReader";
    }
}
