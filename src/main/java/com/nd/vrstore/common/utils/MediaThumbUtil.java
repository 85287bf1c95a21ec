/*
 * Creates video thumbnails with ThumbnailUtils, using the mini kind by default, and can pass the
 * result to ImageUtil.saveBitmap with a target path. A missing video file gives null with a debug
 * log. Saving is skipped whenever no bitmap was produced, and the bitmap is returned whether or
 * not it was saved.
 */
package com.nd.vrstore.common.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class MediaThumbUtil {

    private static final String TAG = MediaThumbUtil.class.getSimpleName();

    public MediaThumbUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Bitmap getVideoMiniThumbnailAndSave(String filePath, String thumbnailSavePath) {
        Bitmap bitmap = getVideoMiniThumbnail(filePath);

        if (null != bitmap) {
            ImageUtil utils = new ImageUtil();
            utils.saveBitmap(bitmap, thumbnailSavePath);
        }
        return bitmap;
    }

    public static Bitmap getVideoMiniThumbnail(String filePath) {
        return getVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * type is passed straight to ThumbnailUtils, for example
     * MediaStore.Images.Thumbnails.MINI_KIND or MICRO_KIND. The existence check keeps a path that
     * is not on disk from reaching it.
     */
    public static Bitmap getVideoThumbnail(String filePath, int type) {
        Bitmap bitmap = null;
        File file = new File(filePath);
        if (!file.exists()) {
            Log.d(TAG, "video file not exist");
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, type);
        }
        return bitmap;
    }
}
