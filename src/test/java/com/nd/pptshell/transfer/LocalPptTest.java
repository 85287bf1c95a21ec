package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nd.browser.officereader.ViewerActivity;
import com.nd.pptshell.LocalPPTActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.command.LocalPptCommand;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The local PPT list, playing a PPT on the PC (sent first, CRC checked) and deleting it, and Sync on mobile data. */
@RunWith(RobolectricTestRunner.class)
public class LocalPptTest extends PcTestBase {

    static View menuButton(SwipeMenuListView list, int row, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.smoothOpenMenu(row);
        return ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(index);
    }

    @Test
    public void pptIsSentWholeThenPlayedOnThePcAndDeleted() throws Exception {
        byte[] deck = new byte[20000];
        new Random(7).nextBytes(deck);
        File ppt = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH, "lesson.pptx");
        LocalPPTActivity screen = deckListOf(ppt, deck, true);
        SwipeMenuListView list = screen.findViewById(R.id.listView);

        View play = menuButton(list, 0, 2);
        assertEquals(screen.getString(R.string.local_ppt_play), ((android.widget.TextView) play).getText().toString());
        play.performClick();
        await("the deck on the PC", () -> pc.files.files.containsKey("lesson.pptx"));
        assertArrayEquals(deck, pc.files.files.get("lesson.pptx").data);
        await("play order", () -> pc.files.opened.contains("lesson.pptx"));

        // a second play finds the deck on the PC and only orders it played
        int sent = pc.received.size();
        Thread.sleep(1100);
        menuButton(list, 0, 2).performClick();
        await("second play order", () -> pc.files.opened.size() == 2);
        assertFalse(pc.received.subList(sent, pc.received.size()).stream().anyMatch(s -> s.contains("TRANSFER_FILE_START")));

        Thread.sleep(1100);
        menuButton(list, 0, 1).performClick();
        assertFalse(ppt.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** On a phone whose language writes decimals with a comma, the upload's progress does not stop the send. */
    @Test
    public void pptIsSentWholeOnACommaDecimalLocale() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            byte[] deck = new byte[20000];
            new Random(8).nextBytes(deck);
            File ppt = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH, "komma.pptx");
            // the app's shared half-second tap gate made anew: a tap at the very end of the test before leaves it
            // closed, as the post that opens it again goes with that test's main looper
            java.lang.reflect.Field gate = com.nd.pptshell.util.ClickResponseHelper.class.getDeclaredField("sInstance");
            gate.setAccessible(true);
            gate.set(null, null);
            LocalPPTActivity screen = deckListOf(ppt, deck, true);
            SwipeMenuListView list = screen.findViewById(R.id.listView);
            java.util.Locale.setDefault(java.util.Locale.GERMANY); // after the screens, which set the app's language
            menuButton(list, 0, 2).performClick();
            await("the deck on the PC", () -> pc.files.files.containsKey("komma.pptx"));
            assertArrayEquals(deck, pc.files.files.get("komma.pptx").data);
            await("play order", () -> pc.files.opened.contains("komma.pptx"));
            ppt.delete();
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void syncedDeckIsListedAtItsRealPathAndOpens() throws Exception {
        ConstantUtils.IS_WIFI_AVAILABLE = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LocalPptCommand(host, null).execute();
        LocalPPTActivity screen = Robolectric.buildActivity(LocalPPTActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SwipeMenuListView list = screen.findViewById(R.id.listView);
        // Sync: the PC sends the deck it has open
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.local_ppt_sync)).performClick();
        await("the synced deck listed", () -> list.getAdapter().getCount() == 1
                && "standin-deck.pptx".equals(((FileInfo) list.getAdapter().getItem(0)).name));

        // Open hands the viewer the received file itself, not the transfer's part file
        menuButton(list, 0, 0).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), view.getComponent().getClassName());
        File opened = new File(view.getData().getPath());
        assertTrue(opened.getPath(), opened.getName().equals("standin-deck.pptx") && opened.length() > 0);
    }

    /** A finger's tap on the view's middle, through its window. */
    static void tapOnScreen(View v) throws Exception {
        await("laid out " + v, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
        });
        com.nd.pptshell.newui.ConnectedDrawTest.tap(v);
    }

    @Test
    public void onMobileDataSyncAsksFirstAndOnlyOkAsksThePcForItsDeck() throws Exception {
        ConstantUtils.IS_WIFI_AVAILABLE = false;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LocalPptCommand(host, null).execute();
        LocalPPTActivity screen = Robolectric.buildActivity(LocalPPTActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View sync = findText(screen.getWindow().getDecorView(), screen.getString(R.string.local_ppt_sync));
        sync.performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tapOnScreen(ask.findViewById(R.id.btn_dialog_cancel));
        assertFalse(ask.isShowing());
        Thread.sleep(600); // the app takes one tap each half second
        sync.performClick();
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tapOnScreen(again.findViewById(R.id.btn_dialog_complete));
        await("the PC asked for its open deck", () -> pcGot("ACTION_PULL_DATA(4)/PULL_P2M_PPT_FILE(2)"));
        Thread.sleep(500);
        assertEquals(1, pc.received.stream().filter(s -> s.startsWith("ACTION_PULL_DATA(4)/PULL_P2M_PPT_FILE(2)")).count()); // Cancel sent none
    }

    /** On mobile data, "do not remind me again" ticked in a cancelled ask is not saved by the next ask's Play. */
    @Test
    public void onMobileDataATickInACancelledAskIsNotSavedByTheNextPlay() throws Exception {
        File ppt = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH, "unit.pptx");
        LocalPPTActivity screen = deckListOf(ppt, new byte[20000], false);
        SwipeMenuListView list = screen.findViewById(R.id.listView);

        menuButton(list, 0, 2).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cb_option).performClick();
        tapOnScreen(ask.findViewById(R.id.btn_dialog_cancel));
        Thread.sleep(1100);
        menuButton(list, 0, 2).performClick();
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tapOnScreen(again.findViewById(R.id.btn_dialog_complete)); // Play with the box left clear
        await("play order", () -> pc.files.opened.contains("unit.pptx"));
        Thread.sleep(1100);
        menuButton(list, 0, 2).performClick();
        android.app.Dialog third = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("Play asks again", third != again && third.isShowing());
        ppt.delete();
    }

    /** Puts the deck among the received files, stops the PC's running show and opens the local PPT list showing it. */
    private LocalPPTActivity deckListOf(File ppt, byte[] deck, boolean wifi) throws Exception {
        ppt.getParentFile().mkdirs();
        Files.write(ppt.toPath(), deck);
        ConstantUtils.IS_WIFI_AVAILABLE = wifi;
        // the PC's show is running: the phone stops it first (a PPT plays only when none does)
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_STOP_PPT);
        await("show stopped", () -> !ConstantUtils.PPT_PLAY_STATUS);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LocalPptCommand(host, null).execute();
        LocalPPTActivity screen = Robolectric.buildActivity(LocalPPTActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SwipeMenuListView list = screen.findViewById(R.id.listView);
        await("the list", () -> list.getAdapter().getCount() == 1);
        return screen;
    }
}
