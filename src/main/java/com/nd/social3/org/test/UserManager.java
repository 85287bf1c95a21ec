package com.nd.social3.org.test;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The uid the test screens work with, kept in preferences.
 */
public final class UserManager {
    private static volatile UserManager sInstance;
    private final SharedPreferences mPrefs;

    private UserManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("org_test_user", Context.MODE_PRIVATE);
    }

    public static UserManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setCurrentUid(long uid) {
        mPrefs.edit().putLong("uid", uid).apply();
    }

    public long getCurrentUid() {
        return mPrefs.getLong("uid", 0L);
    }
}
