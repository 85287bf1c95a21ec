/*
 * Makes Glide use EngineCompat's shared bitmap pool, memory cache and disk-cache factory. At
 * component registration it checks that Glide's pool is that same instance and throws
 * GlideHookException if it is not.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.velsavan.android.monet.core.MonetLogger;

public class MonetGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, final com.bumptech.glide.GlideBuilder glideBuilder) {
        glideBuilder.setBitmapPool(EngineCompat.getBitmapPool(context));
        glideBuilder.setMemoryCache(EngineCompat.getMemoryCache(context));
        glideBuilder.setDiskCache(EngineCompat.getCacheFactory(context));
        try {
            // If the tag id is rejected, the failure is only logged; the options set above stay
            // applied.
            ViewTarget.setTagId(R.id.monet_ext_glide_tag_id);
        } catch (IllegalArgumentException e) {
            MonetLogger.d("ViewTarget.setTagId() fail.");
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        //检查是否被强制初始化
        boolean hasMonetWorked = glide.getBitmapPool() == EngineCompat.getBitmapPool(context);
        if (!hasMonetWorked) {
            throw new GlideHookException();
        }
    }
}
