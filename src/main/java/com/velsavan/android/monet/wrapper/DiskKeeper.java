package com.velsavan.android.monet.wrapper;

import android.content.Context;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.WorkerManager;

/**
 * The registered worker's disk cache.
 */
public class DiskKeeper {
    private final Context mContext;

    DiskKeeper(Context context) {
        mContext = context;
    }

    public void remove(String url) {
        WorkerManager.getInstance().getLoadWorker().getDiskCache().remove(new LoadContext(mContext), url);
    }
}
