// Stand-in for the maker's React Native wrapper (NdReactRootView): the view a React page draws in; with no engine here it stays
// empty and only knows which bundle it shows.
package com.nd.android.react.wrapper;

import android.content.Context;
import android.widget.FrameLayout;

public class NdReactRootView extends FrameLayout {
    private final String mBundleFileKey;

    public NdReactRootView(Context context, String bundleFileKey) {
        super(context);
        mBundleFileKey = bundleFileKey;
    }

    public String getBundleFileKey() {
        return mBundleFileKey;
    }
}
