// Stand-in for the permission-check library's PermissionUtil (package permissioncheck): answers from the
// permissions already granted to the app (no system dialog here).
package permissioncheck;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static void request(Activity activity, BasePermissionResultListener listener, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onFailure(activity);
                return;
            }
        }
        listener.onSuccess(activity);
    }
}
