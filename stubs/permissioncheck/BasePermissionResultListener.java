// Stand-in for the permission-check library's BasePermissionResultListener (package permissioncheck).
package permissioncheck;

import android.app.Activity;

public abstract class BasePermissionResultListener {
    public abstract void onSuccess(Activity activity);

    public void onFailure(Activity activity) {
    }
}
