package com.nd.social.rbac;

import android.app.Activity;
import android.os.Looper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.SplashActivity;
import com.nd.social.rbac.manager.IRbacGetResourceManager;
import com.nd.social.rbac.manager.RabcGetResourceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: the start creates the RBAC component; with RBAC off in the app config every registered code is granted. */
@RunWith(RobolectricTestRunner.class)
public class RbacComponentTest {

    @Test
    public void startCreatesTheComponentWhichGrantsRegisteredCodesWhileDisabled() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onWindowFocusChanged(true);
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(AppFactory.instance().getComponent(RBACCompontent.ID) instanceof RBACCompontent);

        IRbacGetResourceManager manager = RbacManager.instance().getResourceManager();
        Set<String> codes = new HashSet<String>(Arrays.asList("course.add", "course.delete"));
        manager.registerCmpPageResources(Collections.singletonMap("cmp://com.nd.sdp.component.demo/list", codes));
        final Set<String>[] granted = new Set[1];
        manager.getResourcesWithCmpPageAsync("cmp://com.nd.sdp.component.demo/list", new RabcGetResourceListener() {
            @Override
            public void onGetResourceSuccess(Set<String> resources) {
                granted[0] = resources;
            }

            @Override
            public void onGetResourceFailed(Throwable e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(codes, granted[0]);
        // Nobody has signed in: a guest (result code 2).
        assertEquals(2, manager.getResourcesWithCmpNameObservable("com.nd.sdp.component.demo").toBlocking().first().getResultCode());
    }
}
