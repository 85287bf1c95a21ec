// Stand-in for the maker's AppFactory SDK (delegate.ContainerApplicationDelegate): multidex quick start for VMs that cannot load several dex files.
package com.nd.smartcan.appfactory.delegate;

import android.app.Activity;
import android.os.Build;

public class ContainerApplicationDelegate {
    /** ART (API 21+) loads every dex file of the app itself. */
    public static final boolean IS_VM_MULTIDEX_CAPABLE = Build.VERSION.SDK_INT >= 21;

    /** True when the start must wait for a secondary-dex install; the app ships one dex, so the start goes on. */
    public static boolean quickStart(Activity activity) {
        return false;
    }
}
