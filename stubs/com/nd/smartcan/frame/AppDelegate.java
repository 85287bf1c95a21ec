// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.AppDelegate): binds the frame to the running application.
package com.nd.smartcan.frame;

import android.app.Application;

public class AppDelegate {
    private static Application sApplication;
    private static boolean sDebug;

    public AppDelegate(Application application, boolean debug) {
        sApplication = application;
        sDebug = debug;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public void release() {
        sApplication = null;
    }
}
