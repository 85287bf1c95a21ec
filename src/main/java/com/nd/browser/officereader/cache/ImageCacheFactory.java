/*
 * Hands out a fresh DefaultImageCache per call, so no instance is shared between callers.
 */
package com.nd.browser.officereader.cache;

public class ImageCacheFactory {

    public static IImageCache getImageCache() {
        return new DefaultImageCache();
    }
}
