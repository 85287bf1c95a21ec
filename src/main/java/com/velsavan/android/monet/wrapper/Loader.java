package com.velsavan.android.monet.wrapper;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadRequest;

/**
 * Starts requests in one context: {@code Monet.with(ctx).load(url).into(target)}.
 */
public class Loader {
    private final LoadContext mLoadContext;

    Loader(LoadContext loadContext) {
        mLoadContext = loadContext;
    }

    public <T> LoadRequest<T> load(String url) {
        return new LoadRequest<T>(mLoadContext, url, 0);
    }
}
