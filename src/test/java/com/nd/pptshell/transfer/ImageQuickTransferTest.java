package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nd.pptshell.ImageOperateActivity;
import com.nd.pptshell.ImageShowActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.command.QuickTransferNewCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import pcstandin.PcFiles;

/** Job 27: pick an image, rotate it, send it once the PC allows, then work on it on the PC. */
@RunWith(RobolectricTestRunner.class)
public class ImageQuickTransferTest extends PcTestBase {

    File picture() throws Exception {
        File f = tmp.newFile("pick.jpg");
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void rotatedImageIsSentWholeAfterThePcAllowsAndOperatedThere() throws Exception {
        // the host screen's quick-transfer command (HostNewFragment.initCommands) opens the viewer once the image is on the PC
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QuickTransferNewCommand command = new QuickTransferNewCommand(host, null);
        command.create();
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ImageOperateActivity.class)
                .putExtra("quick_transfer_choose_img_uri", Uri.fromFile(picture()));
        ActivityController<ImageOperateActivity> op = Robolectric.buildActivity(ImageOperateActivity.class, pick).setup();
        op.get().findViewById(R.id.iv_quick_transfer_operate_rotate).performClick();
        op.get().findViewById(R.id.iv_quick_transfer_operate_complete).performClick();

        await("image stored on the PC", () -> !pc.files.files.isEmpty());
        assertTrue(pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5) len=8 ints=[9,"));
        PcFiles.Stored img = pc.files.files.values().iterator().next();
        assertTrue(img.name.startsWith("avater_"));
        assertTrue(pc.files.rejected.isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(FilePathUtils.TAKE_PHOTO_PATH, img.name).toPath()), img.data);
        await("open order", () -> pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5)") && s.contains(img.name)));

        await("viewer", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent show = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        ImageShowActivity screen = Robolectric.buildActivity(ImageShowActivity.class, show).setup().get();
        screen.findViewById(R.id.iv_crop_brush).performClick();
        screen.findViewById(R.id.tv_close_play).performClick();
        // brush open (IMAGE_BRUSH 1) and delete (IMAGE_MODIFY 5), each naming the image
        await("brush and delete orders", () -> pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_BRUSH(14) len=29 ints=[1,") && s.contains(img.name))
                && pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_MODIFY(13) len=29 ints=[5,") && s.contains(img.name)));
        command.destroy();
    }
}
