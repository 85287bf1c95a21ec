// Stand-in for the Monet core library (com.velsavan.android.monet.core.MemCache, not served): the worker's memory cache.
package com.velsavan.android.monet.core;

public interface MemCache {
    void remove(LoadContext ctx, String url);
}
