/*
 * Loads an image into an ImageView with Glide. A path starting with "${ref-path}" is first
 * rewritten by VerificationLegalFromField, and the resulting string decides the cache policy: http
 * and https addresses are cached on disk, and all other paths skip the disk cache.
 */
package com.nd.pptshell.courseware.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.sdp.imapp.fix.Hack;

public class ImageViewUtil {

    public ImageViewUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void loadImageView(Context context, String imagePath, ImageView iv) {
        // imagePath must not be null, because startsWith is called on it before any other check.
        if(imagePath.startsWith("${ref-path}")){
          imagePath=VerificationLegalFromField.convertPPTCourseDownloadPath(imagePath);
        }
        // The test runs on the rewritten path, so a "${ref-path}" entry that converts to a web
        // address also gets disk caching.
        if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
            Glide.with(context)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            Glide.with(context)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv);
        }
    }
}
