// Stand-in for the Monet core library (com.velsavan.android.monet.core.DiskCache, not served): the worker's disk cache.
package com.velsavan.android.monet.core;

public interface DiskCache {
    void remove(LoadContext ctx, String url);
}
