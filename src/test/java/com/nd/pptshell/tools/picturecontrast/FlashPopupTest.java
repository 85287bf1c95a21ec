package com.nd.pptshell.tools.picturecontrast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quick-picture camera's flash icon shows before the first photo and opens its list of modes (the tap crashed the app). */
@RunWith(RobolectricTestRunner.class)
public class FlashPopupTest {
    @Test
    public void flashIconListsTheModes() throws Exception {
        ToolTestSupport.startApp();
        ImageContractCameraActivity camera = Robolectric.buildActivity(ImageContractCameraActivity.class).setup().get();
        android.view.View icon = camera.findViewById(R.id.tv_right_title_1);
        assertTrue(icon.isShown()); // before the first photo, so the flash can be set for it
        PopupWindow popup = camera.showFlashPopupWindow(icon); // what a tap on the icon calls
        assertTrue(popup.isShowing());
        ListView modes = (ListView) popup.getContentView().findViewById(R.id.lv_image_contract_flash_listview);
        assertEquals(3, modes.getAdapter().getCount());
        TextView on = (TextView) modes.getAdapter().getView(1, null, modes);
        assertEquals("Flash: on", on.getText().toString());
    }
}
