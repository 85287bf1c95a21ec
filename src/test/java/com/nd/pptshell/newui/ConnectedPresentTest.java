package com.nd.pptshell.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.remark.HorizontalRemarkView;
import com.nd.pptshell.remark.VerticalRemarkView;
import com.nd.pptshell.thumblist.ThumblistDrawerView;

import com.nd.pptshell.util.ConstantUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Presenting from the connected screen (HostNewFragment) against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedPresentTest extends ConnectedScreenSupport {

    @Test
    public void pcPushesReachPlayViewAndThumbnailsAndATapJumpsThePc() throws Exception {
        final PlayView playView = (PlayView) find(R.id.playview);
        await("slide image", () -> playView.getOriginalPptImageSize() != null && playView.getOriginalPptImageSize().getWidth() == 320);
        assertEquals(180, playView.getOriginalPptImageSize().getHeight());
        await("slide fitted", () -> playView.getPptSize() != null); // into the view, keeping its shape
        assertEquals(320f / 180, 1f * playView.getPptSize().getWidth() / playView.getPptSize().getHeight(), 0.02);
        assertTrue(playView.getPptSize().getWidth() <= playView.getWidth());
        ThumblistDrawerView drawer = (ThumblistDrawerView) find(R.id.thumblist_view_port);
        final RecyclerView list = drawer.getThumblistView();
        assertEquals(3, list.getAdapter().getItemCount());

        pc.console("page 2");
        // the link's thread takes the page, the screen shows it when its event comes
        await("page 2 shown", () -> "2/3".equals(((TextView) find(R.id.ppt_index_land)).getText().toString()));
        assertEquals(1, drawer.getSelectedItem());

        await("thumbnails laid out", () -> list.getChildCount() == 3);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=8 ints=[5,3]");
        await("page 3", () -> GlobalParams.showingThumbPageNum == 3);
    }

    @Test
    public void slideShowButtonsAndCommandsReachThePc() throws Exception {
        PlayView playView = (PlayView) find(R.id.playview);
        playView.findViewById(R.id.btn_right).performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[4]");
        await("page 2", () -> GlobalParams.showingThumbPageNum == 2);
        playView.findViewById(R.id.btn_left).performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[3]");
        await("page 1", () -> GlobalParams.showingThumbPageNum == 1);

        // stop from the title bar's right button, confirmed in the dialog
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        ThumblistDrawerView drawer = (ThumblistDrawerView) find(R.id.thumblist_view_port);
        drawer.getTitleBar().findViewById(R.id.titlebar_right_btn).performClick();
        clickInLatestDialog(R.string.dlg_yes);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[2]");
        await("stopped", () -> !ConstantUtils.PPT_PLAY_STATUS);
        // not playing: the first page has no previous page
        playView.findViewById(R.id.btn_left).performClick();
        assertEquals(main.getString(R.string.toast_first_page), ShadowToast.getTextOfLatestToast());

        // play from the toolbar box, from the beginning (display options on): the PC starts at slide 1
        pc.console("page 3");
        await("page 3", () -> GlobalParams.showingThumbPageNum == 3);
        ConstantUtils.DISPLAY_OPTIONS_ENABLE = true;
        find(R.id.toolbar_unplay_view_port).findViewById(R.id.btn_right).performClick();
        android.view.View[] fromHead = new android.view.View[1];
        await("the play dialog", () -> { // the play command runs from the event bus: its dialog comes a moment later, maybe under another
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (fromHead[0] = findText(d.getWindow().getDecorView(), main.getString(R.string.dlg_from_head))) != null) return true;
            }
            return false;
        });
        fromHead[0].performClick();
        ConstantUtils.DISPLAY_OPTIONS_ENABLE = false;
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=8 ints=[1,1]");
        await("playing again from slide 1", () -> ConstantUtils.PPT_PLAY_STATUS && GlobalParams.showingThumbPageNum == 1);

        tapTool("Black screen"); // as the PC's tool collection names them
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[7]");
        await("black screen", () -> ConstantUtils.BLACK_SCERRN_STATUS); // on the PC's reply
        tapTool("Calculator");
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[14]");
        tapTool("Encourage");
        ((android.view.View) findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.dlg_applause)).getParent()).performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[11]");
    }

    @Test
    public void notesOfTheShownSlideComeFromThePcAndUnfold() throws Exception {
        final VerticalRemarkView port = (VerticalRemarkView) find(R.id.vrv_vertical_remark_port);
        final HorizontalRemarkView land = (HorizontalRemarkView) find(R.id.rhv_remark_view_land);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=8 ints=[28,1]");
        await("notes of slide 1", () -> port.getIndex() == 1);
        await("notes shown", () -> port.getTvRemark().getText().toString().contains("Notes of slide 1"));
        assertEquals(1, land.getIndex()); // the landscape view holds them too
        assertEquals(android.view.View.VISIBLE, port.getVisibility());

        port.findViewById(R.id.fl_unfold_button).performClick();
        assertEquals(android.view.View.VISIBLE, port.findViewById(R.id.fl_fold_button).getVisibility());
        assertTrue(port.getTvRemark().getText().toString().contains("say hello"));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out unfolded: the whole panel above the toolbar's tabs
        int[] notes = new int[2], tabs = new int[2];
        port.getLocationInWindow(notes);
        find(R.id.toolbar_play_view_port).findViewById(R.id.toolbar_tab).getLocationInWindow(tabs);
        assertTrue(notes[1] + port.getHeight() + " > " + tabs[1], notes[1] + port.getHeight() <= tabs[1]);
        port.findViewById(R.id.fl_fold_button).performClick();
        assertEquals(android.view.View.GONE, port.findViewById(R.id.fl_fold_button).getVisibility());

        pc.console("page 2");
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=8 ints=[28,2]");
        await("notes of slide 2", () -> port.getIndex() == 2 && port.getTvRemark().getText().toString().contains("Notes of slide 2"));
    }

    @Test
    public void landscapeThumbnailsShowThePcSlidesAndATapJumpsThePc() throws Exception {
        find(R.id.ppt_index_land).performClick();
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ThumblistLandActivity.class.getName(), started.getComponent().getClassName());
        ThumblistLandActivity land = org.robolectric.Robolectric.buildActivity(ThumblistLandActivity.class, started).setup().get();
        final RecyclerView grid = (RecyclerView) land.findViewById(R.id.thumblistGridview);
        await("thumbnails laid out", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        await("slide images " + com.nd.pptshell.util.ThumbHelper.sharedInstance().getThumbPath(3, false), () ->
                ((android.widget.ImageView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageview)).getDrawable() != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=8 ints=[5,2]");
        await("page 2", () -> GlobalParams.showingThumbPageNum == 2);
        assertTrue(land.isFinishing());
    }

    @Test
    public void landscapePageButtonsShowUnderTheHiddenToolbarAndATapTurnsThePc() throws Exception {
        turnLandscape();
        android.view.View zoom = find(R.id.zoom_layout_root);
        swipe(zoom, 300, 300); // a tap on the show hides the toolbar
        final android.view.View next = find(R.id.img_next_page);
        await("page buttons", () -> next.isShown() && next.getWidth() > 0);
        int[] at = new int[2];
        next.getLocationInWindow(at); // the finger lands on the button's middle
        float x = at[0] + next.getWidth() / 2f, y = at[1] + next.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View screen = main.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1) len=4 ints=[4]");
        await("2/3", () -> "2/3".equals(((TextView) find(R.id.txt_page_index)).getText().toString()));
    }

    private void swipe(android.view.View v, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private void key(int code) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void swipesAndVolumeKeysTurnPagesAndTheLastPageToasts() throws Exception {
        android.view.View zoom = find(R.id.zoom_layout_root);
        swipe(zoom, 300, 20); // leftwards: next page
        await("page 2", () -> GlobalParams.showingThumbPageNum == 2);
        swipe(zoom, 20, 300);
        await("page 1", () -> GlobalParams.showingThumbPageNum == 1);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        await("page 2 by key", () -> GlobalParams.showingThumbPageNum == 2);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        await("page 3 by key", () -> GlobalParams.showingThumbPageNum == 3);
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        await("page 2 back", () -> GlobalParams.showingThumbPageNum == 2);

        // not playing, on the last page: a toast and no order
        ((ThumblistDrawerView) find(R.id.thumblist_view_port)).getTitleBar().findViewById(R.id.titlebar_right_btn).performClick();
        clickInLatestDialog(R.string.dlg_yes);
        await("stopped", () -> !ConstantUtils.PPT_PLAY_STATUS);
        key(KeyEvent.KEYCODE_VOLUME_UP);
        await("page 3", () -> GlobalParams.showingThumbPageNum == 3);
        int sent = pc.received.size();
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(main.getString(R.string.toast_last_page), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        for (String order : pc.received.subList(sent, pc.received.size())) assertFalse(order, order.contains("ints=[4]"));
    }

    @Test
    public void aDeckEditedOnThePcAsksToSaveAndTheAnswerReachesThePc() throws Exception {
        com.nd.ppt.guide.storage.GuideStateStorage.saveMainPageState(main, 1); // the main guide was seen
        pc.console("edit 2"); // its user edits slide 2
        await("save dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && findText(org.robolectric.shadows.ShadowDialog
                .getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dlg_synchronize_ppt_enquire)) != null);
        clickInLatestDialog(R.string.dlg_yes);
        awaitOrder("ACTION_SYNC_DATA(5)/M2P_SAVE_CHANGE(3)");
    }

    @Test
    public void toolbarQuickAnswerAndSubjectToolReachThePc() throws Exception {
        await("playing", () -> ConstantUtils.PPT_PLAY_STATUS);
        tapClassTool(R.string.race_answer); // quick answer from the interact group, then a subject tool
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_INTERACTCLASS(12) len=8 ints=[6,1]");
        tapClassTool(R.string.ruler);
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_SUBJECTTOOLS(11) len=8 ints=[2002,1]");
    }

    @Test
    public void thePortraitStripShowsEachThumbnailWhole() throws Exception {
        final RecyclerView list = ((ThumblistDrawerView) find(R.id.thumblist_view_port)).getThumblistView();
        await("thumbnails laid out", () -> list.isShown() && list.getChildCount() == 3);
        int[] strip = new int[2], thumb = new int[2];
        list.getLocationInWindow(strip);
        for (int i = 0; i < 3; i++) {
            android.view.View frame = ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0); // picture and shadow
            frame.getLocationInWindow(thumb);
            assertTrue("thumbnail " + (i + 1) + " whole", thumb[1] + frame.getHeight() <= strip[1] + list.getHeight() - list.getPaddingBottom());
        }
    }
}
