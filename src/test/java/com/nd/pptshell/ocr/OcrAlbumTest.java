package com.nd.pptshell.ocr;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.ocr.ui.activity.AlbumActivity;
import com.nd.pptshell.ocr.ui.activity.ImageEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import devicestandin.PhoneMediaStore;

/** OCR from the album: the camera's album button lists the phone's photos, and a tap opens the one picked for editing. */
@RunWith(RobolectricTestRunner.class)
public class OcrAlbumTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickedPhotoOpensInTheEditor() throws Exception {
        try (FileOutputStream out = new FileOutputStream(tmp.newFile("page.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty(PhoneMediaStore.SETTING, tmp.getRoot().getPath());
        PhoneMediaStore.setUp();
        MainScreenTest.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView pictures = album.findViewById(R.id.rv_picture_list);
        await("the photo", () -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1 && pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("page.jpg", new java.io.File(edit.getStringExtra("image_path")).getName());
    }
}
