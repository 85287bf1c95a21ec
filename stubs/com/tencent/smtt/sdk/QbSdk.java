// Stand-in for Tencent X5 (com.tencent.smtt.sdk.QbSdk): the X5 web engine loader. No X5 core ships here, so the core never
// becomes ready and web pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean sCoreInited;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        preInit(context, callback);
    }

    public static void preInit(Context context) {
        preInit(context, null);
    }

    public static void preInit(Context context, PreInitCallback callback) {
        sCoreInited = false;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(sCoreInited);
        }
    }

    public static boolean isTbsCoreInited() {
        return sCoreInited;
    }
}
