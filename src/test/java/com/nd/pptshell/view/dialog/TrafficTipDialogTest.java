package com.nd.pptshell.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity;
import com.nd.pptshell.transfer.PcTestBase;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;


/** On mobile data, sending pictures first warns; Continue sends them and, with the box ticked, stops the warning. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTipDialogTest extends PcTestBase {

    @Test
    public void continueOnMobileDataSendsThePictureAndTheTickIsStored() throws Exception {
        ImageContractBrowseActivity browse = tickInAlbum("pic.jpg");
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        ConnectivityManager cm = (ConnectivityManager) browse.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        browse.findViewById(R.id.tv_image_contract_upload_btn).performClick();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(tip, browse.getString(R.string.dlg_traffic_tips_title)));
        assertTrue(pc.files.files.isEmpty()); // nothing goes before the user agrees
        tip.findViewById(R.id.cb_check).performClick();
        findText(tip, browse.getString(R.string.userhome_btn_continue)).performClick();

        await("the picture on the PC", () -> pc.files.files.containsKey("pic.jpg"));
        assertFalse(PreferenceUtil.getValue(browse, "enableQtpOptions", true));
    }
}
