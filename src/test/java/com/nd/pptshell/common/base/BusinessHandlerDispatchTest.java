package com.nd.pptshell.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessHandlerDispatchTest {
    static final List<String> calls = new ArrayList<>();

    /** A handler that records "name.hook" and consumes keys when asked to. */
    static BusinessHandler handler(final String name, final boolean consumesKeys) {
        return (BusinessHandler) Proxy.newProxyInstance(BusinessHandler.class.getClassLoader(),
                new Class<?>[]{BusinessHandler.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(name + "." + method.getName());
                        return method.getReturnType() == boolean.class ? consumesKeys : null;
                    }
                });
    }

    public static class HostActivity extends com.nd.pptshell.BaseActivity {
        @Override
        protected List<BusinessHandler> createBusinessHandlerList() {
            return Arrays.asList(handler("a", true), handler("b", false));
        }
    }

    @Test
    public void lifecycleReachesHandlersInOrderAndAConsumedKeyStopsThere() {
        calls.clear();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        assertEquals(Arrays.asList("a.onCreate", "b.onCreate", "a.onStart", "b.onStart", "a.onResume", "b.onResume"),
                calls.subList(0, 6));

        calls.clear();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("a.onKeyDown"), calls);
    }
}
