package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nd.pptshell.AppService;
import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferPreviewActivity;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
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

/** Job 30: a file shared into the app goes to the PC whole; a file the PC offers arrives whole and opens under its title bar. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends PcTestBase {

    @Override
    protected void beforeLink() {
        Robolectric.buildService(AppService.class).create(); // the main screen starts it; it keeps the transfer records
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
}
