/*
 * Keeps up to 200 UserInfo objects in memory, keyed by user id, in one process-wide instance
 * shared by all callers. update puts objects in; getUserInfo and remove read and drop them. Past
 * the limit, LruCache drops the least recently used entry. A local broadcast whose action is the
 * string form of R.id.org_lb_current_uid_update empties the whole cache.
 */
package com.nd.social3.org.internal.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.util.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCache {
    private static volatile UserCache sInstance;
    private static final int MAX_SIZE = 200;
    private static final String TAG = "UserCache";

    private LruCache<Long, UserInfo> mUserLruCache;

    /**
     * The receiver registered here is never unregistered, so it clears this cache on every such
     * broadcast for as long as the instance lives.
     */
    private UserCache(Context context) {
        mUserLruCache = new LruCache<>(MAX_SIZE);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(String.valueOf(R.id.org_lb_current_uid_update));
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive login action");
                }
                UserCache.this.clear();
            }
        }, intentFilter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. Later calls ignore
     * their context argument.
     */
    public static UserCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserCache.class) {
                if (sInstance == null) {
                    sInstance = new UserCache(context);
                }
            }
        }

        return sInstance;
    }

    public void clear() {
        mUserLruCache.evictAll();
    }

    /**
     * Only ids found in the cache produce entries, so the result can be shorter than ids. Null or
     * empty ids give an immutable empty list, unlike NodeCache, which returns null. A null element
     * throws NullPointerException on unboxing.
     */
    public List<UserInfo> getUserInfo(List<Long> ids) {
        List<UserInfo> list;
        if (ids != null && ids.size() > 0) {
            list = new ArrayList<UserInfo>(ids.size());
            for (Long id : ids) {
                UserInfo userInfo = getUserInfo(id.longValue());
                if (userInfo != null) {
                    list.add(userInfo);
                }
            }
        } else {
            list = Collections.emptyList();
        }

        return list;
    }

    public UserInfo getUserInfo(long id) {
        return mUserLruCache.get(id);
    }

    /**
     * Null or empty ids do nothing; a null element throws NullPointerException on unboxing.
     */
    public void remove(List<Long> ids) {
        if (ids != null && ids.size() > 0) {
            for (Long id : ids) {
                remove(id.longValue());
            }
        }
    }

    public void remove(long id) {
        mUserLruCache.remove(id);
    }

    /**
     * Keyed by getUid, so a newer object for the same user replaces the older one; null is
     * ignored.
     */
    public void update(UserInfo userInfo) {
        if (userInfo != null) {
            mUserLruCache.put(userInfo.getUid(), userInfo);
        }
    }

    public void update(List<UserInfo> userInfo) {
        if (userInfo != null && userInfo.size() > 0) {
            for (UserInfo info : userInfo) {
                update(info);
            }
        }
    }
}
