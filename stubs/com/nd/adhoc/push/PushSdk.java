// Stand-in for the maker's adhoc push SDK (com.nd.adhoc.push.PushSdk): the instance whose receiver and context
// AiManager reads by reflection; nothing registers a receiver without the real push service.
package com.nd.adhoc.push;

import android.content.BroadcastReceiver;
import android.content.Context;

public class PushSdk {
    private static final PushSdk INSTANCE = new PushSdk();
    private BroadcastReceiver mReceiver;
    private Context context;

    public static PushSdk getInstance() {
        return INSTANCE;
    }
}
