package com.nd.module_popup;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.nd.module_popup.debug.SnackBarActivity;
import com.nd.module_popup.widget.snackbar.NDSnackBarLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 50: the popup kit's snack bar demo shows two messages at a time, queues the rest and drops them after their time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnackBarActivityTest {
    @Test
    public void messagesQueueBeyondCapacityAndExpire() {
        SnackBarActivity activity = Robolectric.buildActivity(SnackBarActivity.class).setup().get();
        NDSnackBarLayer layer = (NDSnackBarLayer) activity.findViewById(R.id.layer);
        ViewGroup items = (ViewGroup) layer.getChildAt(layer.getChildCount() - 1);
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.add).performClick();
        assertEquals(2, items.getChildCount());
        activity.findViewById(R.id.remove).performClick();
        assertEquals(2, items.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, items.getChildCount());
    }
}
