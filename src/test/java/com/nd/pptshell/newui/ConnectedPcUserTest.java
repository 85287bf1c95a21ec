package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.pptshell.EditUsernameActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.StartLinkEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.user.AccountTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The phone's user and the PC's user: the PC asks for the sign-in (NDUSER_REQUEST_LOGON_INFO), gets a new nickname
 * (USER_MODIFY_NAME) and disconnects the phone (USER_PC_DISCONNECT_PHONE).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedPcUserTest extends ConnectedScreenSupport {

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

    @Test
    public void aNicknameChangedOnThePhoneReachesThePc() throws Exception {
        AccountTestSupport accounts = new AccountTestSupport();
        long uid = accounts.startSignedIn("fay@example.com", "pass1234");
        EditUsernameActivity edit = Robolectric.buildActivity(EditUsernameActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_username)).setText("  Fay Lab ");
        edit.findViewById(R.id.title_bar_right).performClick(); // the title bar's Save
        awaitOrder("ACTION_USER(1)/USER_MODIFY_NAME(5)");
        assertTrue(pc.received.stream().anyMatch(s -> s.startsWith("ACTION_USER(1)/USER_MODIFY_NAME(5)") && s.contains("Fay Lab")));
        await("saved, trimmed", () -> "Fay Lab".equals(accounts.server.nickName(uid)) && "Fay Lab".equals(com.nd.pptshell.App.getNickName()));
        accounts.stop();
    }

    @Test
    public void thePcDisconnectingThePhoneClosesTheLinkWithoutRelinkingAndSaysSo() throws Exception {
        EventBus.getDefault().removeStickyEvent(StartLinkEvent.class);
        pc.disconnectPhones();
        await("closed", () -> !GlobalParams.isConnected());
        await("check-PC dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.connection_check_pc)) != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(EventBus.getDefault().getStickyEvent(StartLinkEvent.class));
    }

    private boolean prompted() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), main.getString(R.string.dlg_synchronize_enquire)) != null;
    }
}
