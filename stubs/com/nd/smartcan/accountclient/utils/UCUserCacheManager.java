// Stand-in for the maker's UC account client: a memory cache of user records fetched from the account service.
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.concurrent.ConcurrentHashMap;

public class UCUserCacheManager {
    private static final UCUserCacheManager INSTANCE = new UCUserCacheManager();
    private final ConcurrentHashMap<Long, User> cache = new ConcurrentHashMap<Long, User>();

    public static UCUserCacheManager getInstance() {
        return INSTANCE;
    }

    public User userInfoFromMemoryWithUid(long uid) {
        return cache.get(uid);
    }

    public User userInfoSyncWithUid(long uid) throws DaoException {
        User u = UCManager.getInstance().getUserById(uid, null, true);
        cache.put(uid, u);
        return u;
    }
}
