// Stand-in for React Native's SoLoader (com.facebook.soloader.SoLoader): the engine has no native libraries here; init only records it ran.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static boolean sInitialized;

    public static synchronized void init(Context context, boolean nativeExopackage) {
        sInitialized = context != null;
    }
}
