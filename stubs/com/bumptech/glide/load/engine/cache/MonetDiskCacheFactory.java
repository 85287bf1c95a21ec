// Stand-in for Monet's class in Glide's package (com.bumptech.glide.load.engine.cache.MonetDiskCacheFactory, not part of
// Glide 3.7, not served): Glide's disk LRU cache in the directory Monet names.
package com.bumptech.glide.load.engine.cache;

public class MonetDiskCacheFactory extends DiskLruCacheFactory {
    public MonetDiskCacheFactory(CacheDirectoryGetter cacheDirectoryGetter, int diskCacheSize) {
        super(cacheDirectoryGetter, diskCacheSize);
    }
}
