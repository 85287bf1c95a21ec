package com.nd.pptshell.tools.picturecontrast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.newui.ConnectedDrawTest;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractAnimActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractEditActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractPicViewActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractPreviewActivity;
import com.nd.pptshell.transfer.PcTestBase;
import com.nd.pptshell.util.ConstantUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A photo turned a quarter and saved comes back as a new, upright-turned picture. The album viewer and Preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = devicestandin.ShadowLoopingValueAnimator.class) // the Driver's phone
public class PictureEditTest extends PcTestBase {
    private ImageContractBrowseActivity browse;

    /** The album leaves: its lists stop hearing the ticks (one EventBus serves the whole run, so another test's ticks would reach them too). */
    @After
    public void closeAlbum() {
        if (browse != null) {
            for (Object f : browse.getSupportFragmentManager().getFragments()) EventBus.getDefault().unregister(f);
        }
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

    @Test
    public void albumViewerShowsItsTickAtThePicturesTopRightAndEditTakesATap() throws Exception {
        browse = tickInAlbum("pic1.jpg", "pic2.jpg");
        RecyclerView album = browse.findViewById(R.id.rvImageList);
        album.findViewHolderForAdapterPosition(1).itemView.performClick(); // a tap on the first photo
        ImageContractPicViewActivity viewer = Robolectric.buildActivity(ImageContractPicViewActivity.class,
                shadowOf(browse).getNextStartedActivity()).setup().get();
        View tick = viewer.findViewById(R.id.iv_image_contract_item_img_check), pager = viewer.findViewById(R.id.viewPager);
        await("the tick laid out", () -> tick.isShown() && tick.getWidth() > 0);
        int[] t = at(tick), p = at(pager);
        assertTrue("tick at " + t[0] + "," + t[1] + ", picture from " + p[0] + "," + p[1] + " " + pager.getWidth(),
                t[1] >= p[1] && t[1] < p[1] + pager.getHeight() / 4 && t[0] + tick.getWidth() > p[0] + pager.getWidth() * 3 / 4);
        String photo = Variable.albumList.get(0).getUp_path();
        assertTrue(Variable.choosedImageList.contains(photo));
        ConnectedDrawTest.tap(tick); // a finger on the tick unticks the picture
        assertFalse(Variable.choosedImageList.contains(photo));

        TextView edit = viewer.findViewById(R.id.tv_image_contract_item_img_edit);
        assertEquals("Edit", edit.getText().toString());
        ConnectedDrawTest.tap(edit);
        assertEquals(ImageContractEditActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewShowsTitleNumberedPicturesAndPlaySendsThemToThePc() throws Exception {
        browse = tickInAlbum("pic1.jpg", "pic2.jpg", "pic3.jpg");
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        browse.findViewById(R.id.tv_image_contract_inter_preview_btn).performClick();
        ImageContractPreviewActivity preview = Robolectric.buildActivity(ImageContractPreviewActivity.class,
                shadowOf(browse).getNextStartedActivity()).setup().get();
        GridView grid = preview.findViewById(R.id.gv_image_contract_preview);
        await("three pictures laid out", () -> grid.getChildCount() == 3 && grid.getChildAt(2).getHeight() > 0);
        View title = preview.findViewById(R.id.titleBar), play = preview.findViewById(R.id.tv_image_contract_play_btn);
        assertOnScreen(preview, title);
        assertTrue(at(title)[1] < at(grid)[1]);
        for (int i = 0; i < 3; i++) { // each picture with its number and delete mark inside its cell, on the screen
            View cell = grid.getChildAt(i);
            TextView number = cell.findViewById(R.id.tv_image_contract_serial_num);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
            for (View v : new View[] {cell.findViewById(R.id.iv_image_contract_choosed_img), number, cell.findViewById(R.id.tv_image_contract_selected_delete)}) {
                assertOnScreen(preview, v);
                assertTrue(v + " in its cell", at(v)[1] >= at(cell)[1] && at(v)[1] + v.getHeight() <= at(cell)[1] + cell.getHeight());
            }
        }
        assertOnScreen(preview, play);
        assertTrue(((TextView) play).getText().length() > 0);
        ConnectedDrawTest.tap(play);
        Robolectric.buildActivity(ImageContractAnimActivity.class, shadowOf(preview).getNextStartedActivity()).setup();
        await("three pictures on the PC", () -> pc.files.files.size() == 3);
    }

    @Test
    public void albumShowsThePhotosOnceTheUserAllowsWritingToStorage() throws Exception {
        File photo = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "pic1.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        devicestandin.PhoneMediaStore.scan(photo);
        // reading was allowed before; writing is asked for as the album opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new com.nd.pptshell.command.ImageContractCommand(host).execute();
        browse = Robolectric.buildActivity(ImageContractBrowseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(browse).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // the user allows it in the system's dialog, which answers the screen that asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        browse.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        RecyclerView album = browse.findViewById(R.id.rvImageList);
        await("the album with the camera tile and the photo", () -> album.getAdapter() != null && album.getAdapter().getItemCount() == 2);
    }

    private static int[] at(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy;
    }

    /** Laid out with a size, inside the screen. */
    private static void assertOnScreen(Activity screen, View v) {
        View decor = screen.getWindow().getDecorView();
        int[] xy = at(v);
        assertTrue(v + " at " + xy[0] + "," + xy[1] + " " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && xy[0] >= 0 && xy[1] >= 0 && xy[0] + v.getWidth() <= decor.getWidth() && xy[1] + v.getHeight() <= decor.getHeight());
    }
}
