// Stand-in for the maker's image loader (com.nd.smartcan.selfimageloader.CsImageLoader, a fork of Universal Image
// Loader whose display options may name their own disc cache): one served Universal Image Loader per disc cache.
package com.nd.smartcan.selfimageloader;

import android.widget.ImageView;

import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CsImageLoader {
    private static final CsImageLoader INSTANCE = new CsImageLoader();
    private final Map<DiskCache, ImageLoader> loaders = new HashMap<DiskCache, ImageLoader>();
    private CsImageLoaderConfiguration configuration;

    public static CsImageLoader getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isInited() {
        return configuration != null;
    }

    public synchronized void init(CsImageLoaderConfiguration configuration) {
        if (this.configuration == null) {
            this.configuration = configuration;
        }
    }

    public void displayImage(String url, ImageView view, CsDisplayImageOptions options, ImageLoadingListener listener) {
        CsDisplayImageOptions o = options != null ? options : configuration.defaultOptions;
        loader(o).displayImage(url, view, o == null ? null : o.getOptions(), listener);
    }

    /** The file the image of url is (or would be) kept in. */
    public File getDiscCacheFile(String url, CsDisplayImageOptions options) {
        return loader(options).getDiskCache().get(url);
    }

    private synchronized ImageLoader loader(CsDisplayImageOptions options) {
        DiskCache cache = options != null && options.getDiscCache() != null ? options.getDiscCache() : configuration.discCache;
        ImageLoader loader = loaders.get(cache);
        if (loader == null) {
            loader = new ImageLoader() {
            };
            ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(configuration.context);
            if (cache != null) {
                b.diskCache(cache);
            }
            if (configuration.defaultOptions != null) {
                b.defaultDisplayImageOptions(configuration.defaultOptions.getOptions());
            }
            loader.init(b.build());
            loaders.put(cache, loader);
        }
        return loader;
    }
}
