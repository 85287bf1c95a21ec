package com.nd.pptshell.tools.picturecontrast;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.ToolTestSupport;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractEditActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job 7: a photo turned a quarter and saved comes back as a new, upright-turned picture. */
@RunWith(RobolectricTestRunner.class)
public class PictureEditTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        ToolTestSupport.startApp();
        devicestandin.PhoneMediaStore.setUp(); // the phone's storage and media store, where the picture is saved
    }

    @Test
    public void rotatedPhotoIsSavedAndReturned() throws Exception {
        File photo = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ImageContractEditActivity.class)
                .putExtra("image_edit_path", photo.getPath()).putExtra("image_edit_page_index", 1);
        final ImageContractEditActivity screen = Robolectric.buildActivity(ImageContractEditActivity.class, edit).setup().get();
        screen.findViewById(R.id.iv_image_contract_operate_rotate).performClick();
        screen.findViewById(R.id.title_bar_right).performClick(); // "Done"

        await("the edit screen closes", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("image_edited_path"));
        assertEquals(true, saved.getWidth() < saved.getHeight());
    }
}
