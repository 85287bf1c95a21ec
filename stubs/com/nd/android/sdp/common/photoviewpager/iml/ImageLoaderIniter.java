// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter): sets up
// Universal Image Loader for the running application if nobody has yet.
package com.nd.android.sdp.common.photoviewpager.iml;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public enum ImageLoaderIniter {
    INSTANCE;

    public void init() {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
