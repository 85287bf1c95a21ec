package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.pptshell.R;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The PC asks for the phone's sign-in (NDUSER_REQUEST_LOGON_INFO): the user agrees and the PC gets the account. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedLogonTest extends ConnectedScreenSupport {

    @Test
    public void thePcAskingForTheSignInGetsTheSignedInAccountOnceTheUserAgrees() throws Exception {
        GuideStateStorage.saveMainPageState(main, 1); // the main guide was seen
        UCManager.getInstance().clearLogin();
        pc.askLogon(); // signed out: nothing to offer, no prompt
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(prompted());

        AccountTestSupport accounts = new AccountTestSupport();
        accounts.startSignedIn("eve@example.com", "pass1234");
        pc.askLogon();
        await("sign-in prompt", this::prompted);
        clickInLatestDialog(R.string.dlg_yes);
        String line = awaitNewOrder(0, "NDUSER_LOGON_INFO(11)");
        assertTrue(line, line.contains(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken()));
        assertEquals(1, pc.received.stream().filter(s -> s.contains("NDUSER_LOGON_INFO")).count());
        accounts.stop();
    }

    private boolean prompted() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), main.getString(R.string.dlg_synchronize_enquire)) != null;
    }
}
