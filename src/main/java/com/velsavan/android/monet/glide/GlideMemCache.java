package com.velsavan.android.monet.glide;

import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MonetMemoryCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.glide.util.SignUtil;

/**
 * Monet's memory cache: Glide's memory cache as EngineCompat builds it.
 */
class GlideMemCache implements MemCache {
    private final GlideWorker mWorker;

    GlideMemCache(GlideWorker worker) {
        mWorker = worker;
    }

    @Override
    public void remove(LoadContext ctx, String url) {
        MemoryCache cache = EngineCompat.getMemoryCache(ctx.getAppContext());
        if (cache instanceof MonetMemoryCache) {
            ((MonetMemoryCache) cache).removeById(mWorker.getKeyGenerator().generate(url));
        }
        if (ctx.isResetSign()) {
            SignUtil.renewSign(url);
        }
    }
}
