// Stand-in for the maker's React Native wrapper (core.event.ReactEventCenterManager): the React side's event center, one per app.
package com.nd.android.react.wrapper.core.event;

import com.nd.smartcan.frame.event.IEventCenterManager;

public class ReactEventCenterManager implements IEventCenterManager {
    private static ReactEventCenterManager sInstance;

    public static synchronized ReactEventCenterManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReactEventCenterManager();
        }
        return sInstance;
    }
}
