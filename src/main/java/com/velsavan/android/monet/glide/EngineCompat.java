/*
 * Builds, once per process, the cache stack that Glide and the OkHttp source loader share. It
 * holds a memory-size calculator, a bitmap pool, a memory cache, a disk-cache factory and the disk
 * cache it builds, plus an OkHttp response cache in a separate source directory. Every getter
 * first calls createAll, so whichever getter runs first initialises everything from the
 * application context, and later calls just return the stored statics. The OkHttp client is
 * created lazily on top of that response cache. resetOkHttpClient swaps in a fresh cache and drops
 * the client so the next request rebuilds it.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.cache.MonetDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MonetMemoryCache;
import com.velsavan.android.monet.core.MonetLogger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Glide引擎适配类
 *
 */
class EngineCompat {
    ///////////////////////////////////////////////////////////////////////////
    // field
    ///////////////////////////////////////////////////////////////////////////
    private static MemorySizeCalculator sCalculator;
    /**
     * On API 11 (Honeycomb) and above this is an LruBitmapPool sized by sCalculator; below that a
     * BitmapPoolAdapter is used.
     */
    private static BitmapPool sBitmapPool;
    private static MemoryCache sMemoryCache;
    /**
     * Response cache rooted at sDiskSourceCacheFile; resetOkHttpClient replaces the instance
     * rather than changing it.
     */
    private static Cache sOkHttpCache;
    private static MonetDiskCacheFactory sCacheFactory;
    private static DiskCache sDiskCache;

    /**
     * Directory of the Glide disk cache; it stays null until the cache factory calls its directory
     * getter, which is why getDiskCacheFile is nullable.
     */
    private static File sDiskCacheFile;
    /**
     * Directory behind the OkHttp response cache; genOkHttpCache reads this field, so it must be
     * set first.
     */
    private static File sDiskSourceCacheFile;

    /**
     * Guards createAll so the caches are built only on the first call; it is written while holding
     * the class lock.
     */
    private static boolean sHasInit;

    /**
     * Volatile so the unlocked first check in getCacheOkClient sees a client published by another
     * thread; null means the client must be built again.
     */
    static volatile OkHttpClient sCacheClient;

    ///////////////////////////////////////////////////////////////////////////
    // function
    ///////////////////////////////////////////////////////////////////////////
    EngineCompat() {
    }

    public static boolean isHasInit() {
        return sHasInit;
    }

    /**
     * Synchronized on the class, so concurrent first calls run one after another and only the
     * first builds anything; the inner synchronized block takes the same lock again, which Java
     * allows because monitors are reentrant.
     */
    private static synchronized void createAll(final Context ctx) {
        if (!sHasInit) {
            synchronized (EngineCompat.class) {
                // Only the application context is captured by the directory getter below, so the
                // caller's context is not held by it.
                final Context appCtx = ctx.getApplicationContext();
                sCalculator = new MemorySizeCalculator(appCtx);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    sBitmapPool = new LruBitmapPool(sCalculator.getBitmapPoolSize());
                } else {
                    sBitmapPool = new BitmapPoolAdapter();
                }
                sMemoryCache = new MonetMemoryCache(sCalculator.getMemoryCacheSize());
                // The disk cache limit is 250 * 1024 * 1024 = 262,144,000 bytes. The directory is
                // supplied through a callback, so sDiskCacheFile is assigned when the factory asks
                // for it rather than here.
                sCacheFactory = new MonetDiskCacheFactory(new MonetDiskCacheFactory.CacheDirectoryGetter() {

                    @Override
                    public File getCacheDirectory() {
                        sDiskCacheFile = createCacheDirectory(appCtx, "monet_disk_cache");
                        return sDiskCacheFile;
                    }
                }, 250 * 1024 * 1024);
                // Must be assigned before genOkHttpCache on the next line, which uses this field
                // as the cache directory.
                sDiskSourceCacheFile = createCacheDirectory(appCtx, "monet_source_disk_cache");
                sOkHttpCache = genOkHttpCache(ctx);
                //最后创建DiskCache
                sDiskCache = sCacheFactory.build();
            }
            sHasInit = true;
        }
    }

    /**
     * Returns the named subdirectory of the app cache dir, the cache dir itself when the name is
     * null, or null when the platform reports no cache dir; it only builds a File path and creates
     * nothing on disk.
     */
    private static File createCacheDirectory(Context ctx, String diskCacheName) {
        File cacheDirectory = ctx.getCacheDir();
        if (cacheDirectory == null) {
            return null;
        } else {
            if (diskCacheName != null) {
                return new File(cacheDirectory, diskCacheName);
            }
        }

        return cacheDirectory;
    }

    /**
     * Every getter below calls createAll first, so they can be called in any order, and whichever
     * runs first initialises all the fields.
     */
    static MemoryCache getMemoryCache(Context ctx) {
        createAll(ctx);
        return sMemoryCache;
    }

    private static MemorySizeCalculator getCalculator(Context ctx) {
        createAll(ctx);
        return sCalculator;
    }

    static BitmapPool getBitmapPool(Context ctx) {
        createAll(ctx);
        return sBitmapPool;
    }

    static MonetDiskCacheFactory getCacheFactory(Context ctx) {
        createAll(ctx);
        return sCacheFactory;
    }

    @NonNull
    static DiskCache getDiskCache(Context ctx) {
        createAll(ctx);
        // Falls back to a DiskCacheAdapter when the factory built no cache, and stores it so that
        // later calls return the same instance.
        if (sDiskCache == null) {
            sDiskCache = new DiskCacheAdapter();
        }
        return sDiskCache;
    }

    @Nullable
    static File getDiskCacheFile(Context ctx) {
        createAll(ctx);
        return sDiskCacheFile;
    }

    static File getDiskSourceCacheFile(Context ctx) {
        createAll(ctx);
        return sDiskSourceCacheFile;
    }

    private static Cache getOkHttpCache(Context ctx) {
        createAll(ctx);
        return sOkHttpCache;
    }

    /**
     * Deletes the current response cache, only logging a failure. Then, under the class lock, it
     * creates a new Cache on the same directory and clears the client, so getCacheOkClient builds
     * a client bound to the new cache.
     */
    static void resetOkHttpClient(Context ctx) {
        try {
            getOkHttpCache(ctx).delete();
        } catch (IOException e) {
            MonetLogger.e("delete OkHttpCache FAIL!", e);
        }
        synchronized (EngineCompat.class) {
            sOkHttpCache = genOkHttpCache(ctx);
            sCacheClient = null;
        }
    }

    /**
     * 移除缓存
     */
    public static boolean removeOkhttpCache(Context ctx, String url) {
        // Scans the cached URLs for an exact string match and evicts only the first match through
        // the iterator. Returns true only on a hit, and false if an IOException ends the scan
        // before a match.
        Cache cache = getOkHttpCache(ctx);
        boolean hasHit = false;
        try {
            for (Iterator<String> it = cache.urls(); it.hasNext(); ) {
                String next = it.next();
                if (next.equals(url)) {
                    it.remove();
                    hasHit = true;
                    break;
                }
            }
        } catch (IOException e) {
            MonetLogger.w("remove cache error", e);
        }

        return hasHit;
    }

    /**
     * Double-checked lazy creation. The scheduler is used only when the client is first built, so
     * later callers share the first caller's interceptor until resetOkHttpClient clears the
     * client.
     */
    static OkHttpClient getCacheOkClient(Context ctx, ProgressStreamModelLoader.ProgressScheduler scheduler) {
        if (null == sCacheClient) {
            // Fetched outside the lock; on first use createAll takes the same class lock itself.
            final Cache cache = getOkHttpCache(ctx);
            synchronized (EngineCompat.class) {
                if (sCacheClient == null) {
                    sCacheClient = new OkHttpClient.Builder()
                            .addInterceptor(new ProgressStreamModelLoader.ProgressInterceptor(scheduler))
                            .cache(cache)
                            .build();
                }
            }
        }
        return sCacheClient;
    }

    private static Cache genOkHttpCache(Context ctx) {
        // The limit is 200 * 1024 * 1024 = 209,715,200 bytes, and the cache lives in
        // sDiskSourceCacheFile, so this must run after that field is set.
        return new Cache(sDiskSourceCacheFile, 200 * 1024 * 1024);
    }
}
