package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferShareActivity;
import com.nd.pptshell.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** Job 30: a file shared into the app goes to the PC whole; a file the PC offers arrives whole. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends PcTestBase {

    @Test
    public void sharedFileReachesThePcAndTheFileItOffersArrives() throws Exception {
        byte[] notes = new byte[30000];
        new Random(3).nextBytes(notes);
        File f = tmp.newFile("notes.pdf");
        Files.write(f.toPath(), notes);

        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f))
                .setClass(RuntimeEnvironment.getApplication(), FileTransferShareActivity.class);
        FileTransferShareActivity in = Robolectric.buildActivity(FileTransferShareActivity.class, share).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        findText(ask.getWindow().getDecorView(), in.getString(R.string.dlg_confirm)).performClick();
        Intent records = shadowOf(in).getNextStartedActivity();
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
    }
}
