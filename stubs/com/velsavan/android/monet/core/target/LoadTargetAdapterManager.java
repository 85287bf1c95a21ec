// Stand-in for the Monet core library (com.velsavan.android.monet.core.target.LoadTargetAdapterManager, not served): accepts the
// targets the registered worker can draw into (ImageViews and the worker's own target class).
package com.velsavan.android.monet.core.target;

import android.content.Context;
import android.widget.ImageView;

public class LoadTargetAdapterManager {
    private final Class mTargetClass;

    public LoadTargetAdapterManager(Context context, Class targetClass) {
        mTargetClass = targetClass;
    }

    public <T> T adapt(T target) {
        if (target instanceof ImageView || mTargetClass.isInstance(target)) {
            return target;
        }
        throw new IllegalArgumentException("Unsupported target: " + target);
    }
}
