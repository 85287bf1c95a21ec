// Stand-in for the maker's data-collection SDK (com.nd.android.smartcan.datacollection.DataCollection): start-up method tracing, logged.
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataCollection {
    private static Context sContext;
    private static final List<String> sTraces = new ArrayList<>();

    public static void setContext(Context context) {
        sContext = context;
    }

    public static synchronized void stopMethodTracing(Context context, String category, String name, String value) {
        String trace = category + "/" + name + "=" + value;
        sTraces.add(trace);
        Log.i("DataCollection", trace);
    }

    /** Ends every trace and gives what was traced. */
    public static synchronized List<String> stopAllMethodTracing() {
        List<String> traces = new ArrayList<>(sTraces);
        sTraces.clear();
        return traces;
    }
}
