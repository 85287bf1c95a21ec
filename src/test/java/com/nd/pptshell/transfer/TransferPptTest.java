package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.tools.transferppt.view.PPTPreviewActivity;
import com.nd.pptshell.tools.transferppt.view.PullToRefreshPinnedSectionListView;
import com.nd.pptshell.tools.transferppt.view.TransferPPTActivity;
import com.nd.pptshell.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The quick-upload list: a PPT goes to the PC over the resumable transfer, checked by CRC. */
@RunWith(RobolectricTestRunner.class)
public class TransferPptTest extends PcTestBase {

    @Test
    public void listedPptUploadsWholeOverTheResumableTransfer() throws Exception {
        byte[] deck = new byte[25000];
        new Random(9).nextBytes(deck);
        File dir = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
        dir.mkdirs();
        Files.write(new File(dir, "unit2.pptx").toPath(), deck);

        TransferPPTActivity screen = Robolectric.buildActivity(TransferPPTActivity.class).setup().get();
        ListView list = (ListView) ((PullToRefreshPinnedSectionListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        ListAdapter rows = list.getAdapter();
        View upload = null;
        for (int i = 0; i < rows.getCount() && upload == null; i++) { // the file row, not its section header
            View button = rows.getView(i, null, list).findViewById(R.id.tv_ppt_upload);
            if (button != null && button.getTag(R.id.transppt_tag_upload_path) != null) upload = button;
        }
        upload.performClick();

        await("the deck on the PC", () -> pc.files.files.containsKey("unit2.pptx"));
        assertArrayEquals(deck, pc.files.files.get("unit2.pptx").data);
    }

    @Test
    public void previewedPptIsSentAndThePcPlaysIt() throws Exception {
        File dir = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
        dir.mkdirs();
        Files.write(new File(dir, "unit3.pptx").toPath(), new byte[9000]); // not a deck the viewer reads: the preview shows nothing
        TransferPPTActivity screen = Robolectric.buildActivity(TransferPPTActivity.class).setup().get();
        ListView list = (ListView) ((PullToRefreshPinnedSectionListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        for (int p = 0; p < list.getCount(); p++) { // the file's row opens its preview
            Object row = list.getAdapter().getItem(p);
            if (row instanceof FileInfo && ((FileInfo) row).type == FileInfo.ITEM) list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        }
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PPTPreviewActivity.class.getName(), preview.getComponent().getClassName());
        PPTPreviewActivity shown = Robolectric.buildActivity(PPTPreviewActivity.class, preview).setup().get();
        shown.findViewById(R.id.img_upload).performClick();

        await("the deck on the PC and played", () -> pc.files.files.containsKey("unit3.pptx")
                && pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_PPT(1)") && s.contains("unit3.pptx")));
    }

    private static View uploadButton(ListView list) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) { // the file row, not its section header
            View button = rows.getView(i, null, list).findViewById(R.id.tv_ppt_upload);
            if (button != null && button.getTag(R.id.transppt_tag_upload_path) != null) return button;
        }
        return null;
    }

    @Test
    public void aDeckChangedAfterItsUploadGoesToThePcAgain() throws Exception {
        byte[] deck = new byte[25000];
        new Random(5).nextBytes(deck);
        File dir = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
        dir.mkdirs();
        File file = new File(dir, "unit5.pptx");
        Files.write(file.toPath(), deck);
        TransferPPTActivity screen = Robolectric.buildActivity(TransferPPTActivity.class).setup().get();
        ListView list = (ListView) ((PullToRefreshPinnedSectionListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        uploadButton(list).performClick();
        await("the deck on the PC", () -> pc.files.files.containsKey("unit5.pptx"));
        assertArrayEquals(deck, pc.files.files.get("unit5.pptx").data);

        // the user edits the deck and sends it again: the PC holds the old one, so the new one goes over
        byte[] edited = new byte[25000];
        new Random(6).nextBytes(edited);
        Files.write(file.toPath(), edited);
        await("upload again offered", () -> screen.getString(R.string.transferppt_upload_again).equals(((android.widget.TextView) uploadButton(list)).getText().toString()));
        uploadButton(list).performClick();
        await("the edited deck on the PC", () -> java.util.Arrays.equals(edited, pc.files.files.get("unit5.pptx").data));
    }

    @Test
    public void afterADeleteATapPreviewsTheDeckTapped() throws Exception {
        File dir = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
        dir.mkdirs();
        Files.write(new File(dir, "unit6.pptx").toPath(), new byte[9000]);
        Files.write(new File(dir, "unit7.pptx").toPath(), new byte[9100]);
        TransferPPTActivity screen = Robolectric.buildActivity(TransferPPTActivity.class).setup().get();
        ListView list = (ListView) ((PullToRefreshPinnedSectionListView) screen.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

        // Select, tick the first deck, Delete and confirm, then Cancel back to the list
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.global_selected)).performClick();
        FileInfo gone = null;
        for (int p = 0; p < list.getCount() && gone == null; p++) {
            Object row = list.getAdapter().getItem(p);
            if (row instanceof FileInfo && ((FileInfo) row).type == FileInfo.ITEM) {
                gone = (FileInfo) row;
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
            }
        }
        screen.findViewById(R.id.btn_batch_delete).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        findText(ask.getWindow().getDecorView(), screen.getString(R.string.global_delete)).performClick();
        assertFalse(new File(gone.path).exists());
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.global_cancel)).performClick();

        FileInfo kept = null;
        for (int p = 0; p < list.getCount() && kept == null; p++) { // the deck left opens its preview
            Object row = list.getAdapter().getItem(p);
            if (row instanceof FileInfo && ((FileInfo) row).type == FileInfo.ITEM) {
                kept = (FileInfo) row;
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
            }
        }
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PPTPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(kept.path).getAbsolutePath(), new File(preview.getData().getPath()).getAbsolutePath());
    }
}
