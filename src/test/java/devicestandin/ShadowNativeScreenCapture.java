// Stands in for the native screencast module (libadhoc_screencast_module.so behind com.nd.screen.nativesdk.NativeScreenCapture):
// the encoder's frames go out on the ad-hoc channel of the libadhoc stand-in.
package devicestandin;

import com.nd.eci.sdk.lib.libadhoc;
import com.nd.screen.nativesdk.NativeScreenCapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeScreenCapture.class)
public class ShadowNativeScreenCapture {

    @Implementation
    protected static long native_sendScreenVideoStream(byte[] data, int datalen) {
        return libadhoc.sendScreenStream(data, datalen);
    }

    @Implementation
    protected static void native_screen_capture_class_init() {
    }
}
