// Stand-in for the maker's image loader (com.nd.smartcan.selfimageloader, a fork of Universal Image Loader): the
// loader's context, disc cache and default display options.
package com.nd.smartcan.selfimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

public class CsImageLoaderConfiguration {
    public final Context context;
    public final DiskCache discCache;
    public final CsDisplayImageOptions defaultOptions;

    private CsImageLoaderConfiguration(Builder b) {
        context = b.context;
        discCache = b.discCache;
        defaultOptions = b.defaultOptions;
    }

    public static class Builder {
        private final Context context;
        private DiskCache discCache;
        private CsDisplayImageOptions defaultOptions;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder discCache(DiskCache cache) {
            discCache = cache;
            return this;
        }

        public Builder defaultCsDisplayImageOptions(CsDisplayImageOptions options) {
            defaultOptions = options;
            return this;
        }

        public CsImageLoaderConfiguration build() {
            return new CsImageLoaderConfiguration(this);
        }
    }
}
