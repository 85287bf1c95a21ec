package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.daoutil.UploadedPictureDaoUtil;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageCollectShowActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractAnimActivity;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageRankingMaskView;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 28: four chosen pictures go to the PC whole during the show, land in the uploaded history, and the upload animation ends. */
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
    public void fourSentPicturesShowTwoByTwoEachWhereItsMedalLands() throws Exception {
        ImageContractBrowseActivity browse = tickInAlbum("pic1.jpg", "pic2.jpg", "pic3.jpg", "pic4.jpg");
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        browse.findViewById(R.id.tv_image_contract_upload_btn).performClick();
        Robolectric.buildActivity(ImageContractAnimActivity.class, shadowOf(browse).getNextStartedActivity()).setup();
        await("animation played", () -> pcGot("ACTION_CONTROL(2)/CONTROL_M2P_IMAGE(5) len=8 ints=[12,"));
        ImageCollectShowActivity show = Robolectric.buildActivity(ImageCollectShowActivity.class, shadowOf(browse).getNextStartedActivity()).setup().get();
        show.findViewById(R.id.iv_image_collect_setting_ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageRankingMaskView mask = show.findViewById(R.id.ranking_mask_image_collect_show);
        List<Integer> ranked = new ArrayList<>();
        mask.setRankingResultCallback((location, ranking) -> ranked.add(location));
        int[] m = new int[2], p = new int[2];
        mask.getLocationInWindow(m);
        for (int id : new int[] {R.id.iv_more_picture_collect_show_1, R.id.iv_more_picture_collect_show_2, R.id.iv_more_picture_collect_show_3, R.id.iv_more_picture_collect_show_4}) {
            View pic = show.findViewById(id);
            pic.getLocationInWindow(p);
            float x = p[0] - m[0] + pic.getWidth() / 2f, y = p[1] - m[1] + pic.getHeight() / 2f;
            mask.onTouch(mask, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0)); // a press takes the area to rank
            mask.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)); // a medal let go on the picture's middle
        }
        assertEquals(Arrays.asList(1, 2, 3, 4), ranked);
    }
}
