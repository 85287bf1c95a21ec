package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.daoutil.UploadedPictureDaoUtil;
import com.nd.pptshell.newui.ConnectedDrawTest;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectOperateActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractAnimActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageUploadAnimView;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Four chosen pictures go to the PC whole during the show, land in the uploaded history, and the upload animation ends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = devicestandin.ShadowLoopingValueAnimator.class) // the plane circles until the PC has the batch, as on a phone
public class PictureContrastTest extends PcTestBase {

    @Test
    public void fourChosenPicturesReachThePcAndTheHistory() throws Exception {
        ImageContractBrowseActivity browse = tickInAlbum("pic1.jpg", "pic2.jpg", "pic3.jpg", "pic4.jpg");
        assertEquals(4, Variable.choosedImageList.size());
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        browse.findViewById(R.id.tv_image_contract_upload_btn).performClick();
        Robolectric.buildActivity(ImageContractAnimActivity.class, shadowOf(browse).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the plane forms and circles while the pictures go

        await("four pictures on the PC", () -> pc.files.files.size() == 4);
        for (String path : Variable.choosedImageList) {
            File f = new File(path);
            assertArrayEquals(Files.readAllBytes(f.toPath()), pc.files.files.get(f.getName()).data);
        }
        await("the uploaded history", () -> UploadedPictureDaoUtil.getUploadedPicInfoList().size() == 4);
        // the PC's "batch stored" [11] ends the circling: the plane flies away and the phone says so
        await("animation played", () -> pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5) len=8 ints=[12,"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the phone's graphics, as the start command's
    public void fourSentPicturesShowTwoByTwoAndMedalOneDroppedOnTheThirdRanksIt() throws Exception {
        ImageContractBrowseActivity browse = tickInAlbum("pic1.jpg", "pic2.jpg", "pic3.jpg", "pic4.jpg");
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        browse.findViewById(R.id.tv_image_contract_upload_btn).performClick();
        Robolectric.buildActivity(ImageContractAnimActivity.class, shadowOf(browse).getNextStartedActivity()).setup();
        await("animation played", () -> pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5) len=8 ints=[12,"));
        ImageCollectShowActivity show = Robolectric.buildActivity(ImageCollectShowActivity.class, awaitStarted(browse)).setup().get();
        show.findViewById(R.id.iv_image_collect_setting_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View mask = show.findViewById(R.id.ranking_mask_image_collect_show), medal = show.findViewById(R.id.iv_image_collect_show_ranking_1);
        View third = show.findViewById(R.id.iv_more_picture_collect_show_3);
        int[] m = new int[2], at = new int[2], p = new int[2];
        mask.getLocationInWindow(m);
        medal.getLocationInWindow(at);
        third.getLocationInWindow(p);
        float x = p[0] - m[0] + third.getWidth() / 2f, y = p[1] - m[1] + third.getHeight() / 2f;
        // a finger on medal 1, dragged to the third picture's middle (bottom left) and lifted there
        float[][] stroke = {{MotionEvent.ACTION_DOWN, at[0] - m[0] + medal.getWidth() / 2f, at[1] - m[1] + medal.getHeight() / 2f},
                {MotionEvent.ACTION_MOVE, x, y}, {MotionEvent.ACTION_UP, x, y}};
        for (float[] e : stroke) mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], e[1], e[2], 0));
        // QUICKTRANSFERTYPE_MEDAL (10), "pic3.jpg", ICM_GOLD_MEDAL (1)
        await("gold for pic3 on the PC", () -> pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_MODIFY(13) len=17 ints=[10,862153072,1735420462,256]"));
    }

    @Test
    public void onePictureShowsCloseAndToolBarOnScreenAndATappedBrushColourReachesThePc() throws Exception {
        ImageContractBrowseActivity browse = tickInAlbum("pic1.jpg");
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        browse.findViewById(R.id.tv_image_contract_upload_btn).performClick();
        Robolectric.buildActivity(ImageContractAnimActivity.class, shadowOf(browse).getNextStartedActivity()).setup();
        await("animation played", () -> pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5) len=8 ints=[12,"));
        ImageCollectOperateActivity one = Robolectric.buildActivity(ImageCollectOperateActivity.class, awaitStarted(browse)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = one.getWindow().getDecorView();
        onScreen(screen, findText(screen, one.getString(R.string.image_collect_close)));
        tap(screen, one.findViewById(R.id.iv_image_collect_setting_brush)); // the brush in the tool bar opens its panel
        tap(screen, one.findViewById(R.id.rb_image_operate_brush_color2)); // blue, from the panel
        // PPTShellControlImageBrushOrder.COLOR (6), "pic1.jpg", blue 0xFF1E88E5
        await("blue on the PC", () -> pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE_BRUSH(14) len=17 ints=[6,828598640,1735420462,512288000]"));
    }

    @Test
    public void theClosedUploadAnimationLeavesNoPictureViewBehind() throws Exception {
        ImageContractBrowseActivity browse = tickInAlbum("pic1.jpg");
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        browse.findViewById(R.id.tv_image_contract_upload_btn).performClick();
        org.robolectric.android.controller.ActivityController<ImageContractAnimActivity> anim =
                Robolectric.buildActivity(ImageContractAnimActivity.class, shadowOf(browse).getNextStartedActivity()).setup();
        assertTrue(ImageUploadAnimView.UPLOAD_IMAGES.IMAGE1.getView().getContext() == anim.get());
        await("animation played", () -> pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5) len=8 ints=[12,"));
        assertTrue(anim.get().isFinishing()); // the animation screen closes once played
        anim.pause().stop().destroy();
        for (ImageUploadAnimView.UPLOAD_IMAGES image : ImageUploadAnimView.UPLOAD_IMAGES.values()) {
            assertNull(image + " keeps the closed screen's picture", image.getView());
        }
    }

    /** Asserts the view shows whole within the screen; gives its middle. */
    private static float[] onScreen(View screen, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        assertTrue(v + " on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= screen.getWidth() && at[1] + v.getHeight() <= screen.getHeight());
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** A finger's tap on the screen where the view shows. */
    private static void tap(View screen, View v) {
        onScreen(screen, v);
        ConnectedDrawTest.tap(v);
    }

    /** The show the album starts once the PC has the batch (a moment after its [12] on a busy machine). */
    private static android.content.Intent awaitStarted(android.app.Activity from) throws Exception {
        final android.content.Intent[] started = new android.content.Intent[1];
        await("the show started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }
}
