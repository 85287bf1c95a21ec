/*
 * Declares four Application-style lifecycle callbacks for an implementer: base-context attach,
 * create, low memory and terminate.
 */
package com.nd.pptshell;

import android.content.Context;

public interface PPTShellAppInterface {
    void attachBaseContext(Context base);
    void onCreate();
    void onLowMemory();
    void onTerminate();
}
