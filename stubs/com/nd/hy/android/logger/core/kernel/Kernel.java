// Stand-in for the maker's hy logger com.nd.hy.android.logger.core.kernel.Kernel: reports the logger's own faults.
package com.nd.hy.android.logger.core.kernel;

import android.util.Log;

public class Kernel {
    public static void logError(String message) {
        Log.e("Logger", message);
    }
}
