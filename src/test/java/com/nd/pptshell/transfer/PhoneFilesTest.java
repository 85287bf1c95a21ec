package com.nd.pptshell.transfer;

import static com.nd.pptshell.tools.ToolTestSupport.await;
import static com.nd.pptshell.tools.ToolTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.pptshell.MainScreenTest;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferBrowseActivity;
import com.nd.pptshell.fileintertransmission.ui.fragment.FileTransferAlbumListFragment;
import com.nd.pptshell.ocr.ui.activity.AlbumActivity;
import com.nd.pptshell.ocr.ui.activity.ImageEditActivity;
import com.nd.pptshell.slidemenu.feedback.UserFeedbackOtherActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity;
import com.nd.pptshell.tools.picturecontrast.ui.fragment.ImageContractAlbumListFragment;
import com.nd.pptshell.util.FilePathUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import devicestandin.PhoneMediaStore;

/** The user's photos, as the media store holds them, fill the albums (OCR's too) and come back from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumListsThePhonesPhotosAndTheGalleryHandsOneToFeedback() throws Exception {
        startWithPictures("a.jpg", "b.jpg", "notes.docx");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the album shows the camera tile and the two photos, not the document
        ImageContractBrowseActivity browse = Robolectric.buildActivity(ImageContractBrowseActivity.class).setup().get();
        RecyclerView album = browse.findViewById(R.id.rvImageList);
        await("the album", () -> album.getAdapter() != null && album.getAdapter().getItemCount() == 3);
        // the file-transfer picker shows them as rows with a check
        FileTransferBrowseActivity picker = Robolectric.buildActivity(FileTransferBrowseActivity.class).setup().get();
        await("the picker's photos", () -> picker.findViewById(R.id.iv_image_contract_item_img_check) != null);
        // OCR's album lists them too; a tap opens the photo in the OCR editor
        AlbumActivity ocrAlbum = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView ocrPictures = ocrAlbum.findViewById(R.id.rv_picture_list);
        await("the OCR album", () -> ocrPictures.getAdapter() != null && ocrPictures.getChildCount() == 2);
        ocrPictures.getChildAt(0).performClick();
        assertEquals(ImageEditActivity.class.getName(), shadowOf(ocrAlbum).getNextStartedActivity().getComponent().getClassName());

        // feedback's "Choose from album" asks the gallery, whose answer adds the picture
        UserFeedbackOtherActivity feedback = Robolectric.buildActivity(UserFeedbackOtherActivity.class).setup().get();
        feedback.findViewById(R.id.iv_add_image_1).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feedback.getString(R.string.dlg_select_from_album)).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, PhoneMediaStore.answer(pick, "b.jpg"));
        ((TextView) feedback.findViewById(R.id.et_problem)).setText("The slide does not turn");
        Thread.sleep(600); // the screen takes one tap each half second
        feedback.findViewById(R.id.btn_complete).performClick();
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.jpg");
        assertEquals("[" + picked.getPath() + "]", shadowOf(feedback).getResultIntent().getStringArrayListExtra("big_pictures").toString());
    }

    @Test
    public void aLoadMoreAfterTheWholeAlbumAddsNoPhotoTwice() throws Exception {
        startWithPictures("a.jpg", "b.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageContractBrowseActivity browse = Robolectric.buildActivity(ImageContractBrowseActivity.class).setup().get();
        RecyclerView album = browse.findViewById(R.id.rvImageList);
        await("the album", () -> album.getAdapter() != null && album.getAdapter().getItemCount() == 3);
        // the first load listed the whole album; asking for more adds nothing
        ImageContractAlbumListFragment page = (ImageContractAlbumListFragment) browse.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageContractAlbumListFragment).findFirst().get();
        page.albumChoosePresenter.loadAppendAlbumList();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, album.getAdapter().getItemCount()); // the camera tile and the two photos, each once
    }

    @Test
    public void thePickerListsThePhotosOnceTheUserGrantsStorage() throws Exception {
        startWithPictures("a.jpg");
        // the picker asks for storage (the album page first); the user allows it and the photo is listed
        FileTransferBrowseActivity picker = Robolectric.buildActivity(FileTransferBrowseActivity.class).setup().get();
        Intent ask = shadowOf(picker).getNextStartedActivity();
        assertNull(ShadowToast.getLatestToast()); // the other pages, asking meanwhile, report no denial
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        await("the picker's photo", () -> picker.findViewById(R.id.iv_image_contract_item_img_check) != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhotoReceivedBeforeThePhonesPhotosIsListedLast() throws Exception {
        startWithPictures("a.jpg", "b.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a photo the PC sent yesterday: the album, newest first, ends with it
        File got = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH, "from-pc.jpg");
        got.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(got)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        got.setLastModified(System.currentTimeMillis() - 24 * 3600 * 1000L);
        FileTransferBrowseActivity picker = Robolectric.buildActivity(FileTransferBrowseActivity.class).setup().get();
        Fragment page = picker.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileTransferAlbumListFragment).findFirst().get();
        RecyclerView photos = page.getView().findViewById(R.id.rv_file_transfer_media_list);
        await("the album", () -> photos.getAdapter().getItemCount() == 4); // the camera tile and three photos
        assertEquals(got.getAbsolutePath(), ((EasyRVAdapter<TransferRecordInfo>) photos.getAdapter()).getItem(3).getTFilePath());
    }

    @Test
    public void aLoadMoreAfterThePickersWholeAlbumAddsNoPhotoTwice() throws Exception {
        startWithPictures("a.jpg", "b.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileTransferBrowseActivity picker = Robolectric.buildActivity(FileTransferBrowseActivity.class).setup().get();
        FileTransferAlbumListFragment page = (FileTransferAlbumListFragment) picker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FileTransferAlbumListFragment).findFirst().get();
        RecyclerView photos = page.getView().findViewById(R.id.rv_file_transfer_media_list);
        await("the album", () -> photos.getAdapter().getItemCount() == 3);
        page.albumChoosePresenter.loadAppendMediaList();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, photos.getAdapter().getItemCount()); // the camera tile and the two photos, each once
    }

    /** The phone's media store holds these files (each a small JPEG picture), then the app starts. */
    private void startWithPictures(String... names) throws Exception {
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(tmp.newFile(name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        System.setProperty(PhoneMediaStore.SETTING, tmp.getRoot().getPath());
        PhoneMediaStore.setUp();
        MainScreenTest.startApp();
    }
}
