package com.nd.pptshell.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.nd.pptshell.R;
import com.nd.pptshell.daoutil.UploadedPictureDaoUtil;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.ui.activity.ImageContractBrowseActivity;
import com.nd.pptshell.util.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Job 28: four chosen pictures go to the PC whole during the show, and land in the uploaded history. */
@RunWith(RobolectricTestRunner.class)
public class PictureContrastTest extends PcTestBase {

    @Test
    public void fourChosenPicturesReachThePcAndTheHistory() throws Exception {
        ImageContractBrowseActivity browse = tickInAlbum("pic1.jpg", "pic2.jpg", "pic3.jpg", "pic4.jpg");
        assertEquals(4, Variable.choosedImageList.size());
        await("show running", () -> ConstantUtils.PPT_PLAY_STATUS);
        browse.findViewById(R.id.tv_image_contract_upload_btn).performClick();

        await("four pictures on the PC", () -> pc.files.files.size() == 4);
        for (String path : Variable.choosedImageList) {
            File f = new File(path);
            assertArrayEquals(Files.readAllBytes(f.toPath()), pc.files.files.get(f.getName()).data);
        }
        await("the uploaded history", () -> UploadedPictureDaoUtil.getUploadedPicInfoList().size() == 4);
    }
}
