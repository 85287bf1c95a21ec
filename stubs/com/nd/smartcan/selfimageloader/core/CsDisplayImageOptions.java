// Stand-in for the maker's image loader (com.nd.smartcan.selfimageloader, a fork of Universal Image Loader): display
// options that may carry their own disc cache.
package com.nd.smartcan.selfimageloader.core;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CsDisplayImageOptions {
    private final DisplayImageOptions options;
    private final DiskCache discCache;

    private CsDisplayImageOptions(Builder b) {
        options = b.builder.build();
        discCache = b.discCache;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public DiskCache getDiscCache() {
        return discCache;
    }

    public static class Builder {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        private DiskCache discCache;

        public Builder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** The disc cache images shown with these options are kept in (else the loader's). */
        public Builder discCache(DiskCache cache) {
            discCache = cache;
            return this;
        }

        public CsDisplayImageOptions build() {
            return new CsDisplayImageOptions(this);
        }
    }
}
