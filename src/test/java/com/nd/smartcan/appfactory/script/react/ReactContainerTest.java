package com.nd.smartcan.appfactory.script.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.android.react.wrapper.NdReactRootView;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** React container pages: a react:// address gives the container screen, whose fragment shows the page's bundle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactContainerTest {
    @Test
    public void reactAddressOpensContainerWithItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(ReactContainerFragment.getReactFragment(app, "cmp://com.nd.test/home"));
        assertNull(ReactContainerFragment.getReactFragment(app, "react://com.nd.test"));

        // "--key=value" after the page moves into the page parameters
        PageWrapper page = new ReactAppManager(null).getPage(app, new PageUri("react://com.nd.test/home--lang=en"));
        Intent intent = page.getIntent();
        assertEquals(ReactContainActivity.class.getName(), intent.getComponent().getClassName());
        Map<?, ?> params = (Map<?, ?>) ((Map<?, ?>) intent.getSerializableExtra("page_param")).get("_maf_page_param");
        assertEquals("en", params.get("lang"));

        ReactContainActivity activity = Robolectric.buildActivity(ReactContainActivity.class, intent).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fragment instanceof ReactContainerFragment);
        assertEquals("com.nd.test/home", ((NdReactRootView) fragment.getView()).getBundleFileKey());
        assertEquals("com.nd.test/home", ((ReactContainerFragment) fragment).getWantLoadLightUrl());
    }
}
