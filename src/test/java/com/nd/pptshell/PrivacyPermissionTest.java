package com.nd.pptshell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission screen of the privacy settings: one row per permission, granted or to be opened in system settings. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the parts under test, without the app start
public class PrivacyPermissionTest {

    @Test
    public void permissionRowsShowGrantedState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity a = Robolectric.buildActivity(PrivacyPermissionActivity.class).setup().get();
        LinearLayout rows = a.findViewById(R.id.top_container);
        assertEquals(6, rows.getChildCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_allowed).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tv_allowed).getVisibility());
        rows.getChildAt(0).performClick();
        assertEquals(PrivacyPermissionDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        rows.getChildAt(2).findViewById(R.id.btn_permission).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
