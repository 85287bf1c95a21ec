// Stand-in for the maker's AppFactory SDK (lazyInit.LazyInitUtils): starts a component on its first page. The AppFactory stand-in
// starts every component at app start, so this only notes the components pages asked for and logs unknown ones.
package com.nd.smartcan.appfactory.lazyInit;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashSet;
import java.util.Set;

public class LazyInitUtils {
    private static final Set<String> sRequested = new HashSet<>();

    public static synchronized void startComponentInit(String componentId) {
        if (sRequested.add(componentId) && !AppFactory.instance().componentExist(componentId)) {
            Log.w("LazyInitUtils", "no component " + componentId);
        }
    }
}
