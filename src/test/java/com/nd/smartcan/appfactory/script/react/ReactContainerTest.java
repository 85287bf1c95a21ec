package com.nd.smartcan.appfactory.script.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** React container pages: a react:// address gives the container screen. */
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
    }
}
