// Stand-in for the Monet core library (com.velsavan.android.monet.core.LoadResult, not served): what a finished request gave.
package com.velsavan.android.monet.core;

import android.graphics.Bitmap;

public class LoadResult {
    private final Bitmap mBitmap;

    private LoadResult(Builder builder) {
        mBitmap = builder.bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public LoadResult build() {
            return new LoadResult(this);
        }
    }
}
