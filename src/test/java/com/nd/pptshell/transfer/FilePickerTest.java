package com.nd.pptshell.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferBrowseActivity;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.smartcan.appfactory.demo.ContainerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transfer records' tabs open the file picker on that tab, and its tabs turn its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class FilePickerTest {

    @Test
    public void thePickerOpensOnEveryTabAndItsTabsTurnThePages() {
        MainScreenTest.startApp();
        FileTransferListActivity records = Robolectric.buildActivity(FileTransferListActivity.class).setup().get();
        records.findViewById(R.id.tv_file_transfer_tab_video).performClick();
        Intent picker = shadowOf(records).getNextStartedActivity();
        assertEquals(FileTransferBrowseActivity.class.getName(), picker.getComponent().getClassName());
        FileTransferBrowseActivity browse = Robolectric.buildActivity(FileTransferBrowseActivity.class, picker).setup().get();
        ViewPager pages = browse.findViewById(R.id.vp_file_transfer_viewpager);
        assertEquals(Constant.RESOURCE_TYPE.RES_VIDEO.ordinal(), pages.getCurrentItem());
        for (Constant.RESOURCE_TYPE tab : Constant.RESOURCE_TYPE.values()) {
            browse.findViewById(tab.getResId()).performClick();
            assertEquals(tab.ordinal(), pages.getCurrentItem());
        }
    }
}
