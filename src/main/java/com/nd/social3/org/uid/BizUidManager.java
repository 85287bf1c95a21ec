package com.nd.social3.org.uid;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The business uid and node id each component works under, kept in preferences by component id.
 * A component with no stored uid works under the signed-in account's uid.
 */
public final class BizUidManager {
    public static final Companion Companion = new Companion();
    private static final String PREF = "org_biz_uid";
    private static volatile BizUidManager sInstance;

    private final SharedPreferences mPrefs;

    private BizUidManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public long getBizUid(String componentId) {
        long uid = mPrefs.getLong(componentId + ".uid", 0L);
        return uid != 0L ? uid : UCManager.getInstance().getCurrentUserId();
    }

    public long getBizNodeId(String componentId) {
        return mPrefs.getLong(componentId + ".node_id", 0L);
    }

    public static final class Companion {
        private Companion() {
        }

        public BizUidManager instance(Context context) {
            if (sInstance == null) {
                synchronized (BizUidManager.class) {
                    if (sInstance == null) {
                        sInstance = new BizUidManager(context);
                    }
                }
            }
            return sInstance;
        }
    }
}
