// Stand-in for the maker's UC account client: reports failed account requests (here: to the log).
package com.nd.smartcan.accountclient.utils;

public class UcExceptionReporterHelper {
    public static void reportException(String traceId, Exception e) {
        android.util.Log.w("UcException", "trace " + traceId + ": " + e.getMessage());
    }
}
