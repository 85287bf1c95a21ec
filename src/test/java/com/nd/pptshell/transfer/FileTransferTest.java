package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.pptshell.AppService;
import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferPreviewActivity;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferRecordPicListViewActivity;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferRecordPicViewActivity;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** A file shared into the app goes to the PC whole; a file the PC offers arrives whole and opens under its title bar. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends PcTestBase {

    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();
    private MainNewActivity main;

    @Override
    protected void beforeLink() {
        Robolectric.buildService(AppService.class).create(); // the main screen starts it; it keeps the transfer records
        if (test.getMethodName().startsWith("filesOffered")) main = Robolectric.buildActivity(MainNewActivity.class).setup().get(); // the main screen up as the phone links
    }

    @Test
    public void sharedFileReachesThePcAndTheFileItOffersArrives() throws Exception {
        byte[] notes = new byte[30000];
        new Random(3).nextBytes(notes);
        Intent records = sharePdf("notes.pdf", notes);
        assertEquals(FileTransferListActivity.class.getName(), records.getComponent().getClassName());
        Robolectric.buildActivity(FileTransferListActivity.class, records).setup();

        await("the file on the PC", () -> pc.files.files.containsKey("notes.pdf"));
        assertArrayEquals(notes, pc.files.files.get("notes.pdf").data);

        byte[] handout = new byte[15000];
        new Random(4).nextBytes(handout);
        pc.files.offer("handout.docx", handout);
        File got = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH, "handout.docx");
        await("the PC's file on the phone", () -> pc.files.delivered.contains("handout.docx"));
        assertArrayEquals(handout, Files.readAllBytes(got.toPath()));

        // its viewer: the title bar on top at full width, the page below it
        Application app = RuntimeEnvironment.getApplication();
        PageCtrl.startDocPreviewActivity(app, Constant.DOCUMENT_TYPE.WORD.getValue(), got.getPath());
        Activity viewer = Robolectric.buildActivity(FileTransferPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = viewer.findViewById(R.id.titleBar_preview_ppt);
        assertEquals(0, bar.getTop());
        assertEquals(((View) bar.getParent()).getWidth(), bar.getWidth());
        assertEquals(bar.getBottom(), viewer.findViewById(R.id.fl_office_holder).getTop());
    }

    @Test
    public void aLeftoverPartOfAnotherTransferDoesNotResumeTheOfferedFile() throws Exception {
        byte[] earlier = new byte[5000]; // an earlier version's transfer, cut off: its part file keeps that version's CRC
        new Random(5).nextBytes(earlier);
        File dir = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
        dir.mkdirs();
        Files.write(new File(dir, "handout.docx.12345.tmp").toPath(), earlier);

        byte[] handout = new byte[15000];
        new Random(4).nextBytes(handout);
        pc.files.offer("handout.docx", handout);
        await("the PC's file on the phone", () -> pc.files.delivered.contains("handout.docx"));
        assertArrayEquals(handout, Files.readAllBytes(new File(dir, "handout.docx").toPath()));
    }

    /** A small JPEG, as a photo on the PC. */
    private static byte[] jpeg() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> lists = new java.util.ArrayList<>();

    @org.junit.After
    public void closeLists() { // the user leaves them: they stop clearing the receive tips of later tests
        for (org.robolectric.android.controller.ActivityController<?> c : lists) c.pause().stop().destroy();
    }

    /** The transfer records with the rows bound; gives its list. */
    private android.widget.ListView records(Intent start, int rows) throws Exception {
        lists.add(Robolectric.buildActivity(FileTransferListActivity.class, start).setup());
        Activity list = (Activity) lists.get(lists.size() - 1).get();
        android.widget.ListView lv = list.findViewById(R.id.lv_file_transfer_record_list);
        await("the rows", () -> lv.getChildCount() >= rows && lv.getChildAt(0).findViewById(R.id.rl_file_transfer_item_content_layout) != null);
        return lv;
    }

    /** The windows the screen shows over itself (a PopupWindow adds one), the top-most first. */
    private static java.util.List<View> over(Activity screen) {
        java.util.List<View> windows = new java.util.ArrayList<>(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(screen.getWindowManager())).getViews());
        windows.remove(screen.getWindow().getDecorView());
        java.util.Collections.reverse(windows);
        return windows;
    }

    /** The view of this id in a window over the screen. */
    private static View popup(Activity screen, int id) {
        for (View w : over(screen)) if (w.findViewById(id) != null) return w.findViewById(id);
        return null;
    }

    @Test
    public void recordPictureViewerOpensAllPicturesUnderTheirTitleBar() throws Exception {
        pc.files.offer("photo1.jpg", jpeg());
        await("the photo on the phone", () -> pc.files.delivered.contains("photo1.jpg"));
        android.widget.ListView lv = records(null, 1);
        lv.getChildAt(0).findViewById(R.id.rl_file_transfer_item_content_layout).performClick();
        Activity viewer = Robolectric.buildActivity(FileTransferRecordPicViewActivity.class, shadowOf((Activity) lv.getContext()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView all = viewer.findViewById(R.id.iv_file_transfer_record_img_list);
        assertNotNull(all.getDrawable()); // the all-pictures button: a picture at a size, on the screen
        assertTrue(all.getWidth() > 0 && all.getHeight() > 0 && all.getRight() <= viewer.getWindow().getDecorView().getWidth());
        all.performClick();
        Activity grid = Robolectric.buildActivity(FileTransferRecordPicListViewActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = grid.findViewById(R.id.tb_file_transfer_title_bar), pics = grid.findViewById(R.id.sgv_file_transfer_pic_gridview);
        assertEquals(0, bar.getTop()); // the title bar on top, the pictures below it to the foot
        assertEquals(bar.getBottom(), pics.getTop());
        assertEquals(((View) pics.getParent()).getHeight(), pics.getBottom());
    }

    @Test
    public void longPressOnAFinishedRowOffersDeleteThatDeletesIt() throws Exception {
        pc.files.offer("photo1.jpg", jpeg());
        await("the photo on the phone", () -> pc.files.delivered.contains("photo1.jpg"));
        android.widget.ListView lv = records(null, 1);
        int rows = lv.getAdapter().getCount();
        lv.getChildAt(0).findViewById(R.id.rl_file_transfer_item_content_layout).performLongClick();
        Activity list = (Activity) lv.getContext();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = findText(over(list).get(0), list.getString(R.string.dlg_delete));
        assertTrue(delete.getWidth() > 0 && delete.getHeight() > 0);
        delete.performClick();
        await("the row gone", () -> lv.getAdapter().getCount() == rows - 1);
    }

    @Test
    public void longPressOnAnUploadingRowOffersCancelAndDelete() throws Exception {
        android.widget.ListView lv = records(sharePdf("big.pdf", new byte[300_000_000]), 1);
        await("the row uploading", () -> lv.getContext().getString(R.string.file_transfer_uploading).contentEquals(((TextView) lv.getChildAt(0).findViewById(R.id.tv_file_transfer_item_state)).getText()));
        lv.getChildAt(0).findViewById(R.id.rl_file_transfer_item_content_layout).performLongClick();
        Activity list = (Activity) lv.getContext();
        shadowOf(Looper.getMainLooper()).idle();
        TextView cancel = (TextView) popup(list, R.id.tv_file_transfer_operate_btn_one), delete = (TextView) popup(list, R.id.tv_file_transfer_operate_btn_two);
        assertEquals(list.getString(R.string.global_cancel), cancel.getText().toString());
        assertEquals(list.getString(R.string.dlg_delete), delete.getText().toString());
        View bubble = cancel.getRootView(); // a small bubble over the row, both buttons inside it with a size
        assertTrue(bubble.getHeight() < list.getWindow().getDecorView().getHeight() / 4);
        assertTrue(cancel.getWidth() > 0 && delete.getWidth() > 0 && delete.getBottom() <= bubble.getHeight());
        cancel.performClick();
        await("the upload stopped", () -> list.getString(R.string.file_transfer_upload_failed).contentEquals(((TextView) lv.getChildAt(0).findViewById(R.id.tv_file_transfer_item_state)).getText()));
        // the sender reads on through the 300 MB (a cancel doesn't stop it) and would fill the next tests' link: unlinked, it ends
        unlinkPc(pc);
        await("the sender ended", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().endsWith("big.pdf")));
    }

    @Test
    public void filesOfferedOnTheMainScreenShowTheirTipWithAClose() throws Exception {
        pc.files.offer("photo1.jpg", jpeg());
        pc.files.offer("photo2.jpg", jpeg());
        await("the tip", () -> popup(main, R.id.tv_file_transfer_receive_tips) != null
                && main.getString(R.string.file_transfer_receive_pop_tips, "2").contentEquals(((TextView) popup(main, R.id.tv_file_transfer_receive_tips)).getText()));
        View close = popup(main, R.id.iv_file_transfer_dismiss_pop), tip = popup(main, R.id.tv_file_transfer_receive_tips);
        assertTrue(tip.getWidth() > 0 && close.getWidth() > 0 && close.getHeight() > 0);
        assertTrue(close instanceof android.widget.ImageView && ((android.widget.ImageView) close).getDrawable() != null); // a close a user sees, in a bubble below the menu button
        assertTrue(tip.getRootView().getHeight() < main.getWindow().getDecorView().getHeight() / 4);
        close.performClick();
        await("the tip closed", () -> popup(main, R.id.tv_file_transfer_receive_tips) == null);
    }
}
