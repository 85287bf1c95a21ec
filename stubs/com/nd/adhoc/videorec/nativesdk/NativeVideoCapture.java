// Stand-in for the ad-hoc video-record SDK's NativeVideoCapture (com.nd.adhoc.videorec.nativesdk): its native
// library is not available here, so init only records that it ran.
package com.nd.adhoc.videorec.nativesdk;

public class NativeVideoCapture {
    private static boolean sInited;

    public static void init() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
