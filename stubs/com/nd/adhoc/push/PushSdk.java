// Stand-in for the maker's adhoc push SDK (com.nd.adhoc.push.PushSdk): holds the receiver it registered and its context.
package com.nd.adhoc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PushSdk {
    public static final String ACTION_PUSH_MESSAGE = "com.nd.adhoc.push.MESSAGE";
    private static final PushSdk INSTANCE = new PushSdk();
    private BroadcastReceiver mReceiver;
    private Context context;

    public static PushSdk getInstance() {
        return INSTANCE;
    }

    /** Registers receiver for push messages broadcast in this app (AiManager unregisters it by reflection). */
    synchronized void start(Context ctx, BroadcastReceiver receiver) {
        context = ctx.getApplicationContext();
        mReceiver = receiver;
        context.registerReceiver(receiver, new IntentFilter(ACTION_PUSH_MESSAGE));
    }

    synchronized void deliver(String message) {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).putExtra("message", message));
        }
    }
}
