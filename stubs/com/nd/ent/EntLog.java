// Stand-in for the maker's ent SDK (com.nd.ent.EntLog): hands out logs that write to android.util.Log under the module's tag.
package com.nd.ent;

import android.util.Log;

public final class EntLog {
    private static final EntLog INSTANCE = new EntLog();

    public static EntLog instance() {
        return INSTANCE;
    }

    public ILog get(String packageName, final String moduleTag) {
        return new ILog() {
            @Override
            public void d(String tag, String msg) {
                Log.d(moduleTag, tag + ": " + msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(moduleTag, tag + ": " + msg);
            }
        };
    }
}
