package com.velsavan.android.monet.glide;

import com.bumptech.glide.load.Key;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.glide.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Monet's disk cache: Glide's disk cache as EngineCompat builds it. Removing a URL deletes its
 * source entry and renews its sign, which leaves the transformed results under the old sign unused.
 */
class GlideDiskCache implements DiskCache {
    private final GlideWorker mWorker;

    GlideDiskCache(GlideWorker worker) {
        mWorker = worker;
    }

    @Override
    public void remove(LoadContext ctx, String url) {
        final String id = mWorker.getKeyGenerator().generate(url);
        final String sign = SignUtil.genUrlSign(url);
        // The same bytes as Glide's source key: the id, then the signature (none when unsigned).
        Key sourceKey = new Key() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
                messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
                if (sign != null) {
                    messageDigest.update(sign.getBytes(STRING_CHARSET_NAME));
                }
            }
        };
        EngineCompat.getDiskCache(ctx.getAppContext()).delete(sourceKey);
        SignUtil.renewSign(url);
    }
}
