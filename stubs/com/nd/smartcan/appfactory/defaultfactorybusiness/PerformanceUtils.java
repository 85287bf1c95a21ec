// Stand-in for the maker's AppFactory SDK (defaultfactorybusiness.PerformanceUtils): housekeeping of the recorded start-up events.
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.util.Log;

public class PerformanceUtils {
    /** Deletes every recorded event; false when the table cannot be written. */
    public static boolean cleanAllData(ApfEventBeanOrmDao dao) {
        try {
            dao.deleteAll();
            return true;
        } catch (RuntimeException e) {
            Log.w("PerformanceUtils", "clean failed", e);
            return false;
        }
    }
}
