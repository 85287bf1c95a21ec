package com.velsavan.android.monet.wrapper;

import android.content.Context;


/**
 * The registered worker's disk cache.
 */
public class DiskKeeper {
    private final Context mContext;

    DiskKeeper(Context context) {
        mContext = context;
    }
}
