package com.velsavan.android.monet.wrapper;

import android.content.Context;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.WorkerManager;

/**
 * The registered worker's memory cache.
 */
public class MemoryKeeper {
    private final Context mContext;

    MemoryKeeper(Context context) {
        mContext = context;
    }

    public void remove(String url) {
        WorkerManager.getInstance().getLoadWorker().getMemCache().remove(new LoadContext(mContext), url);
    }
}
