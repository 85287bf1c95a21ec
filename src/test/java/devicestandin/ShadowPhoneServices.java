// Stands in for Android's service manager under Robolectric (the start command): the app's services, started and bound,
// run as one instance each, as the system runs them: created on the first start or bind, onStartCommand for each start,
// onBind once and onServiceConnected for each binding, onUnbind and onDestroy once it is neither started nor bound.
package devicestandin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

@Implements(className = "android.app.ContextImpl")
public class ShadowPhoneServices extends ShadowContextImpl {
    private static final Map<ComponentName, Running> RUNNING = new HashMap<>();
    private static final Map<ServiceConnection, Running> BOUND = new HashMap<>();
    private static int startId;

    private static class Running {
        ServiceController<? extends Service> service;
        boolean started;
        int bindings;
        IBinder binder;
        boolean hasBinder;
    }

    @Implementation
    protected ComponentName startService(Intent intent) {
        ComponentName name = resolve(intent);
        if (name == null) return super.startService(intent);
        post(() -> {
            Running r = run(name, intent);
            r.started = true;
            r.service.withIntent(intent).startCommand(0, ++startId);
        });
        return name;
    }

    @Implementation
    protected boolean stopService(Intent intent) {
        ComponentName name = resolve(intent);
        Running r = name == null ? null : RUNNING.get(name);
        if (r == null) return name == null && super.stopService(intent);
        r.started = false;
        post(() -> end(r));
        return true;
    }

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = resolve(intent);
        if (name == null) return false;
        post(() -> {
            Running r = RUNNING.get(name);
            if (r == null && (flags & Context.BIND_AUTO_CREATE) == 0) return;
            r = run(name, intent);
            if (!r.hasBinder) {
                r.binder = r.service.get().onBind(intent);
                r.hasBinder = true;
            }
            r.bindings++;
            BOUND.put(connection, r);
            if (r.binder != null) connection.onServiceConnected(name, r.binder);
            else connection.onNullBinding(name);
        });
        return true;
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        Running r = BOUND.remove(connection);
        if (r == null) throw new IllegalArgumentException("Service not registered: " + connection);
        post(() -> {
            if (--r.bindings == 0) r.service.get().onUnbind(r.service.getIntent());
            end(r);
        });
    }

    private static void end(Running r) {
        if (r.started || r.bindings > 0 || !RUNNING.containsValue(r)) return;
        RUNNING.values().remove(r);
        r.service.destroy();
    }

    private static Running run(ComponentName name, Intent intent) {
        Running r = RUNNING.get(name);
        if (r == null) {
            r = new Running();
            try {
                r.service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            RUNNING.put(name, r);
        }
        return r;
    }

    /** The app's own service the intent names, or null for another app's. */
    private static ComponentName resolve(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) return null;
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
