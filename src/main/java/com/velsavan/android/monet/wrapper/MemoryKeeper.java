package com.velsavan.android.monet.wrapper;

import android.content.Context;


/**
 * The registered worker's memory cache.
 */
public class MemoryKeeper {
    private final Context mContext;

    MemoryKeeper(Context context) {
        mContext = context;
    }
}
