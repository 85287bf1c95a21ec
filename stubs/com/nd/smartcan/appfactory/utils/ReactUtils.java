// Stand-in for the maker's AppFactory SDK (utils.ReactUtils): hands a React widget page the page it depends on (its address).
package com.nd.smartcan.appfactory.utils;

import android.content.Intent;

import com.nd.smartcan.appfactory.vm.PageUri;

public class ReactUtils {
    public static void assemblyPageDependencyInjection(Intent intent, PageUri pageUri) {
        intent.putExtra("__APP_FACTORY_DEPENDENCY_PAGE", pageUri.getPageUrl());
    }
}
