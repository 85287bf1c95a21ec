package com.nd.social3.org.internal;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.cache.NodeCache;
import com.nd.social3.org.internal.cache.UserCache;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads try the memory caches first and fall back to the database chain (database, then HTTP);
 * whatever comes back is put in the cache. Updated users replace their cached copy.
 */
class OrgCacheChain {
    private static final String TAG = "OrgCacheChain";

    private final OrgDatabaseChain mDatabaseChain = new OrgDatabaseChain();

    private Context context() {
        return OrgDagger.instance.getOrgCmp().appContext();
    }

    UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        UserCache cache = UserCache.getInstance(context());
        UserInfo user = cache.getUserInfo(uid);
        if (user == null) {
            user = mDatabaseChain.getUserInfo(optionalNodeId, uid);
            cache.update(user);
        }
        return user;
    }

    /** Cached users first, then the rest from the database chain; OrgManager restores the order. */
    List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        UserCache cache = UserCache.getInstance(context());
        List<UserInfo> result = new ArrayList<>(cache.getUserInfo(uids));
        List<Long> missing = Util.findUnsatisfiedUids(result, uids);
        if (!missing.isEmpty()) {
            List<UserInfo> found = mDatabaseChain.getUserInfos(missing);
            cache.update(found);
            result.addAll(found);
        }
        return result;
    }

    NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        NodeCache cache = NodeCache.getInstance(context());
        NodeInfo node = cache.getNodeInfo(nodeId);
        if (node == null) {
            node = mDatabaseChain.getNode(nodeId);
            cache.update(node);
        }
        return node;
    }

    UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        UserInfo user = mDatabaseChain.updateCurrentNickName(nickName);
        UserCache.getInstance(context()).update(user);
        return user;
    }

    UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        UserInfo user = mDatabaseChain.updateCurrentUserExtInfo(extInfo);
        UserCache.getInstance(context()).update(user);
        return user;
    }

    UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        UserInfo user = mDatabaseChain.updateCurrentSignature(signature);
        UserCache.getInstance(context()).update(user);
        return user;
    }

    UserInfo getUserInfoFromMemory(long uid) {
        return UserCache.getInstance(context()).getUserInfo(uid);
    }

    /**
     * The cached user. On a miss with refreshCache, the user is fetched in the background (database,
     * then HTTP) into the cache, and this call still answers null.
     */
    UserInfo getUserInfoFromMemory(final long uid, boolean refreshCache) {
        UserInfo user = getUserInfoFromMemory(uid);
        if (user == null && refreshCache) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getUserInfo(0L, uid);
                    } catch (Exception e) {
                        Log.w(TAG, "refresh of " + uid + " failed: " + e);
                    }
                }
            }, "org-user-refresh").start();
        }
        return user;
    }
}
