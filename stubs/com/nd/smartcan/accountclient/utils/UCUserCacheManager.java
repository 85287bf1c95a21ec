// Stand-in for the maker's UC account client: a memory cache of user records fetched from the account service.
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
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
        User u;
        try {
            u = UCManager.getInstance().getUserById(uid, null, true);
        } catch (AccountException e) {
            throw new DaoException(e);
        }
        cache.put(uid, u);
        return u;
    }
}
