// Stand-in for the maker's AppFactory SDK (utils.ProtocolUtils): component ids and the language that follows the system locale.
package com.nd.smartcan.appfactory.utils;

import android.content.res.Configuration;

import com.nd.smartcan.appfactory.AppFactory;

public class ProtocolUtils {
    public static String getComId(String namespace, String name) {
        return namespace + "." + name;
    }

    public static void configurationLocalChange(Configuration newConfig) {
        if (newConfig != null && newConfig.locale != null) {
            AppFactory.instance().onLocaleChanged(newConfig.locale);
        }
    }
}
