package com.velsavan.android.monet.wrapper;

import android.content.Context;

/**
 * Makes the cache keepers once.
 */
class LoadOption {
    private MemoryKeeper mMemoryKeeper;
    private DiskKeeper mDiskKeeper;

    synchronized MemoryKeeper getMemoryKeeper(Context context) {
        if (mMemoryKeeper == null) {
            mMemoryKeeper = new MemoryKeeper(context);
        }
        return mMemoryKeeper;
    }

    synchronized DiskKeeper getDiskKeeper(Context context) {
        if (mDiskKeeper == null) {
            mDiskKeeper = new DiskKeeper(context);
        }
        return mDiskKeeper;
    }
}
