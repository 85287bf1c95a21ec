// Stand-in for the maker's React Native wrapper (core.shell.NdReactInstanceManager): keeps what the host hands the engine at start.
package com.nd.android.react.wrapper.core.shell;

import android.app.Application;

import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfEvent;

public class NdReactInstanceManager {
    private static Application sApplication;
    private static IInfoProvider sInfoProvider;
    private static boolean sDebug;
    private static IApfEvent sEventManager;

    public static synchronized void init(Application application, IInfoProvider infoProvider, boolean debug, IApfEvent eventManager) {
        sApplication = application;
        sInfoProvider = infoProvider;
        sDebug = debug;
        sEventManager = eventManager;
    }
}
