package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;

import com.nd.pptshell.ImageOperateActivity;
import com.nd.pptshell.ImageShowActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.newui.ConnectedScreenSupport;
import com.nd.pptshell.util.FilePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import devicestandin.PhoneMediaStore;
import pcstandin.PcFiles;

/** Pick an image from the PC's picture tool, rotate it, send it once the PC allows, then work on it on the PC. */
@RunWith(RobolectricTestRunner.class)
public class ImageQuickTransferTest extends ConnectedScreenSupport {
    static {
        System.setProperty("pcstandin.pictureTool", "904"); // a PC that offers its picture tool as the quick picture
    }

    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();

    /** The side-by-side show's tests link to a PC lacking the upload animation (the show sends the pictures itself). */
    @Override
    @org.junit.Before
    public void connect() throws Exception {
        if (test.getMethodName().startsWith("sideBySide")) System.setProperty("pcstandin.toolVersion", "917247");
        try {
            super.connect();
        } finally {
            System.clearProperty("pcstandin.toolVersion");
        }
    }

    /** Two photos shown side by side; the show sends them to the PC, which stores them. */
    private com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity sideBySide() throws Exception {
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "side" + i + ".jpg");
            f.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(i == 1 ? android.graphics.Color.GREEN : android.graphics.Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        com.nd.pptshell.tools.picturecontrast.common.Variable.choosedImageList = paths;
        com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity show = Robolectric.buildActivity(
                com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity.class).setup().get();
        await("both pictures on the PC", () -> pc.files.files.keySet().containsAll(java.util.Arrays.asList("side1.jpg", "side2.jpg")));
        return show;
    }

    /** Two photos, one's name the end of the other's ("side1.jpg", "1.jpg"): the PC gets each of them. */
    @Test
    public void sideBySideSendsBothPhotosWhenOneNameEndsTheOther() throws Exception {
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (String name : new String[] {"side1.jpg", "1.jpg"}) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            f.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(name.startsWith("side") ? android.graphics.Color.GREEN : android.graphics.Color.RED);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getPath());
        }
        com.nd.pptshell.tools.picturecontrast.common.Variable.choosedImageList = paths;
        Robolectric.buildActivity(com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity.class).setup();
        await("both pictures on the PC", () -> pc.files.files.keySet().containsAll(java.util.Arrays.asList("side1.jpg", "1.jpg")));
        assertArrayEquals(Files.readAllBytes(new File(paths.get(1)).toPath()), pc.files.files.get("1.jpg").data);
    }

    @Test
    public void sideBySidePcMinimizeCoversTheShowItsUnfoldRestoresAndItsCloseEndsTheShow() throws Exception {
        com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity show = sideBySide();
        pc.console("picture minimize");
        await("the minimized cover", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.view.View c = show.findViewById(R.id.rl_pc_minimized_image_collect);
            return c != null && c.isShown();
        });
        android.view.View cover = show.findViewById(R.id.rl_pc_minimized_image_collect), unfold = show.findViewById(R.id.btn_minimized_unfold_image_collect);
        android.view.View screen = show.getWindow().getDecorView();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(screen.getHeight(), cover.getHeight(), screen.getHeight() / 10f); // over the whole show
        assertTrue(unfold.isShown() && unfold.getWidth() > 0 && Math.abs(unfold.getTop() + unfold.getHeight() / 2 - cover.getHeight() / 2) < 10);
        unfold.performClick();
        assertTrue(!cover.isShown());
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_MODIFY(13) len=4 ints=[11]"); // the PC's show unfolds too
        pc.console("picture minimize");
        await("covered again", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return cover.isShown();
        });
        show.findViewById(R.id.title_minimized_close_image_collect).findViewById(R.id.tv_left_title).performClick(); // the cover's Close
        assertTrue(show.isFinishing());
    }

    /** The 904 picture tool: a photo picked from the album; gives the screen that turns and sends it. */
    private ImageOperateActivity openOperateScreen() throws Exception {
        // the phone: on Wi-Fi, a photo in its gallery
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneMediaStore.setUp();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhoneMediaStore.scan(photo);

        await("playing", () -> com.nd.pptshell.util.ConstantUtils.PPT_PLAY_STATUS);
        tapTool(main.getString(R.string.tool_tv_quick_transfer_pic));
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.dlg_select_from_album)).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, PhoneMediaStore.answer(pick, "pick.jpg")); // the gallery's answer
        Intent chosen = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageOperateActivity.class.getName(), chosen.getComponent().getClassName());
        return Robolectric.buildActivity(ImageOperateActivity.class, chosen).setup().get();
    }

    /** Done while the PC's answer is still on its way: the 2 s timer sends the picture, each time Done is tapped. */
    @Test
    public void eachDoneSendsThePictureWhenThePcAnswersLate() throws Exception {
        ImageOperateActivity op = openOperateScreen();
        File dir = new File(FilePathUtils.TAKE_PHOTO_PATH);
        java.io.FileFilter sent = f -> f.getName().startsWith("avater_");
        int before = dir.exists() ? dir.listFiles(sent).length : 0;
        for (int n = 1; n <= 2; n++) {
            op.findViewById(R.id.iv_quick_transfer_operate_complete).performClick();
            long end = System.currentTimeMillis() + 8000; // the main looper is not run, so the PC's answer waits
            while (System.currentTimeMillis() < end && (!dir.exists() || dir.listFiles(sent).length < before + n)) Thread.sleep(100);
            assertEquals(before + n, dir.listFiles(sent).length);
        }
    }

    /** The 904 picture tool: a photo picked from the album, turned, sent once the PC allows; gives the picture screen. */
    private ImageShowActivity openPictureScreen() throws Exception {
        ImageOperateActivity op = openOperateScreen();
        op.findViewById(R.id.iv_quick_transfer_operate_rotate).performClick();
        op.findViewById(R.id.iv_quick_transfer_operate_complete).performClick();

        await("image stored on the PC", () -> !pc.files.files.isEmpty());
        awaitOrder("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5) len=8 ints=[9,");
        PcFiles.Stored img = pc.files.files.values().iterator().next();
        assertTrue(img.name.startsWith("avater_"));
        assertTrue(pc.files.rejected.isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(FilePathUtils.TAKE_PHOTO_PATH, img.name).toPath()), img.data);
        await("open order", () -> pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5)") && s.contains(img.name)));

        final Intent[] show = new Intent[1];
        await("viewer", () -> (show[0] = shadowOf(main).getNextStartedActivity()) != null
                && show[0].getComponent().getClassName().equals(ImageShowActivity.class.getName()));
        return Robolectric.buildActivity(ImageShowActivity.class, show[0]).setup().get();
    }

    @Test
    public void pcMoveZoomAndResetMoveSizeAndPutBackThePictureScreensPicture() throws Exception {
        ImageShowActivity screen = openPictureScreen();
        String name = pc.files.files.keySet().iterator().next();
        android.view.View picture = screen.getImageView();
        pc.console("picture move " + name + " 0.3 0.3");
        await("moved", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return picture.getTranslationX() < -50 && picture.getTranslationY() < -50;
        });
        pc.console("picture zoom " + name + " 1.5");
        await("sized", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return Math.abs(picture.getScaleX() - 1.5f) < 0.01f;
        });
        pc.console("picture reset " + name);
        await("put back", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return picture.getTranslationX() == 0 && picture.getTranslationY() == 0 && picture.getScaleX() == 1;
        });
    }

    @Test
    public void aPinchPastTheLargestSizeIsScaledBackOnThePcToo() throws Exception {
        ImageShowActivity screen = openPictureScreen();
        String imgName = pc.files.files.keySet().iterator().next();
        // the laser's enlarge button hands the fingers to the picture, as for a move
        screen.findViewById(R.id.iv_crop_laser).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View enlarge = screen.findViewById(R.id.iv_enlarge_icon), window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        enlarge.getLocationInWindow(at);
        float x = at[0] + enlarge.getWidth() / 2f, y = at[1] + enlarge.getHeight() / 2f;
        com.nd.pptshell.newui.ConnectedDrawTest.stroke(window, x, y, x, y);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float cx = window.getWidth() / 2f, cy = window.getHeight() / 2f;
        java.util.function.Supplier<Long> zooms = () -> pc.received.stream()
                .filter(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_MODIFY(13)") && s.contains("ints=[3,") && s.contains(imgName)).count();
        // two fingers 40 px apart on the picture; one stays, the other moves out to 140 px: 3.5 times, past the largest 2
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy));
        window.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy));
        window.dispatchTouchEvent(fingers(t, t + 20, MotionEvent.ACTION_MOVE, cx - 20, cy, cx + 120, cy));
        await("the pinch's zoom on the PC", () -> zooms.get() == 1);
        window.dispatchTouchEvent(fingers(t, t + 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 120, cy));
        window.dispatchTouchEvent(fingers(t, t + 40, MotionEvent.ACTION_UP, cx - 20, cy));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2f, screen.getImageView().getScaleX(), 0.01f); // scaled back on the phone
        await("the scale-back's zoom on the PC", () -> zooms.get() == 2);
    }

    /** One touch event with a finger at each x, y given. */
    private static MotionEvent fingers(long down, long at, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pickedImageIsSentRotatedAfterThePcAllowsAndOperatedThere() throws Exception {
        ImageShowActivity screen = openPictureScreen();
        String imgName = pc.files.files.keySet().iterator().next();

        // the laser's enlarge button is shown with a size; a tap on it makes a drag move the picture (IMAGE_MODIFY 1)
        screen.findViewById(R.id.iv_crop_laser).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View enlarge = screen.findViewById(R.id.iv_enlarge_icon), window = screen.getWindow().getDecorView();
        assertTrue(enlarge.isShown() && enlarge.getWidth() > 0 && enlarge.getHeight() > 0);
        int[] at = new int[2];
        enlarge.getLocationInWindow(at);
        float x = at[0] + enlarge.getWidth() / 2f, y = at[1] + enlarge.getHeight() / 2f, cx = window.getWidth() / 2f, cy = window.getHeight() / 2f;
        com.nd.pptshell.newui.ConnectedDrawTest.stroke(window, x, y, x, y); // a finger's tap on it
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.nd.pptshell.newui.ConnectedDrawTest.stroke(window, cx, cy, cx, cy - cy / 2, cx, cy - cy / 2); // a drag on the picture
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await("move order", () -> pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_MODIFY(13)") && s.contains("ints=[1,") && s.contains(imgName)));
        assertTrue(com.nd.pptshell.util.ConstantUtils.LASER_POINTER_STATUS); // still on: the tap was not the Gallery label's
        screen.findViewById(R.id.iv_crop_brush).performClick();
        screen.findViewById(R.id.tv_close_play).performClick();
        // brush open (IMAGE_BRUSH 1) and delete (IMAGE_MODIFY 5), each naming the image
        await("brush and delete orders", () -> pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_BRUSH(14) len=29 ints=[1,") && s.contains(imgName))
                && pc.received.stream().anyMatch(s -> s.startsWith("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_MODIFY(13) len=29 ints=[5,") && s.contains(imgName)));
    }

    /** The new quick-picture command's crop result goes through its own upload, not its parent's. */
    @Test
    public void croppedPictureOfTheNewCommandGoesThroughItsUpload() {
        final String[] uploaded = new String[1];
        com.nd.pptshell.command.QuickTransferNewCommand command = new com.nd.pptshell.command.QuickTransferNewCommand(main, null) {
            @Override
            public void uploadImageRequest(String path) {
                uploaded[0] = path;
            }
        };
        com.nd.pptshell.util.PreferenceUtil.setValue(main, "enableQtpOptions", false); // no mobile-data tip
        command.execute(); // the take/pick sheet, with its crop helper
        File cropped = new File(FilePathUtils.HEAD_SCULPTURE_PATH);
        command.onActivityResult(com.yalantis.ucrop.UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, android.net.Uri.fromFile(cropped)));
        assertEquals(cropped.getAbsolutePath(), uploaded[0]);
    }
}
