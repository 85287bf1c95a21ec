package com.nd.module_popup;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.EditText;

import com.nd.module_popup.debug.SnackBarActivity;
import com.nd.module_popup.widget.snackbar.NDSnackBarLayer;
import com.nd.pptshell.tools.ToolTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The popup kit's snack bar demo shows the typed message on Add and takes the last one off on Remove. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnackBarActivityTest {
    @Test
    public void typedMessageShowsAndRemoveTakesItOff() {
        SnackBarActivity activity = Robolectric.buildActivity(SnackBarActivity.class).setup().get();
        NDSnackBarLayer layer = (NDSnackBarLayer) activity.findViewById(R.id.layer);
        ViewGroup items = (ViewGroup) layer.getChildAt(layer.getChildCount() - 1);
        ((EditText) activity.findViewById(R.id.editText)).setText("Class starts");
        activity.findViewById(R.id.add).performClick();
        assertEquals(1, items.getChildCount());
        assertNotNull(ToolTestSupport.findText(items, "Class starts"));
        activity.findViewById(R.id.remove).performClick();
        assertEquals(0, items.getChildCount());
    }
}
