// Stand-in for Monet's class in Glide's package (com.bumptech.glide.load.engine.cache.MonetMemoryCache, not part of Glide 3.7,
// not served): Glide's LRU memory cache that can also drop every entry loaded from one model id.
package com.bumptech.glide.load.engine.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class MonetMemoryCache extends LruResourceCache {
    private final Set<Key> mKeys = new LinkedHashSet<>();

    public MonetMemoryCache(int size) {
        super(size);
    }

    @Override
    public synchronized Resource put(Key key, Resource item) {
        mKeys.add(key);
        return super.put(key, item);
    }

    @Override
    public synchronized Resource remove(Key key) {
        mKeys.remove(key);
        return super.remove(key);
    }

    @Override
    protected void onItemEvicted(Key key, Resource<?> item) {
        mKeys.remove(key);
        super.onItemEvicted(key, item);
    }

    /** Drops the entries whose engine key was made for the given model id (any size, signature or transformation). */
    public synchronized int removeById(String id) {
        // Glide's EngineKey (package-private) prints itself as "EngineKey{" + id + '+' + signature + ...
        String prefix = "EngineKey{" + id + "+";
        int removed = 0;
        for (Key key : new ArrayList<>(mKeys)) {
            if (key.toString().startsWith(prefix)) {
                remove(key);
                removed++;
            }
        }
        return removed;
    }
}
