/*
 * Keeps up to 200 NodeInfo objects in memory, keyed by node id, in one process-wide instance
 * shared by all callers. Entries go in through update and come out through getNodeInfo or remove.
 * Past the limit, LruCache drops the least recently used entry. A local broadcast whose action is
 * the string form of R.id.org_lb_current_uid_update empties the whole cache.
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
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.util.R;

import java.util.ArrayList;
import java.util.List;

public class NodeCache {
    private static volatile NodeCache sInstance;
    private static final int MAX_SIZE = 200;

    private static final String TAG = "NodeCache";

    private LruCache<Long, NodeInfo> mNodeLruCache;

    /**
     * The receiver is never unregistered, so it stays active for as long as this instance lives.
     */
    private NodeCache(Context context) {
        mNodeLruCache = new LruCache<Long, NodeInfo>(MAX_SIZE);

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

                NodeCache.this.clear();
            }
        }, intentFilter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The lock is
     * UserCache.class, so NodeCache and UserCache creation wait on the same monitor. The context
     * matters only on the first call.
     */
    public static NodeCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserCache.class) {
                if (sInstance == null) {
                    sInstance = new NodeCache(context);
                }
            }
        }

        return sInstance;
    }

    public void clear() {
        mNodeLruCache.evictAll();
    }

    /**
     * Keeps only hits, so the result can be shorter than ids and does not say which ids were
     * missing. Null or empty ids give null, not an empty list. A null element makes LruCache.get
     * throw NullPointerException.
     */
    public List<NodeInfo> getNodeInfo(List<Long> ids) {
        List<NodeInfo> list;
        if (ids != null && ids.size() > 0) {
            list = new ArrayList<NodeInfo>(ids.size());
            for (Long id : ids) {
                NodeInfo nodeInfo = getNodeInfo(id);
                if (nodeInfo != null) {
                    list.add(nodeInfo);
                }
            }
        } else {
            list = null;
        }

        return list;
    }

    public NodeInfo getNodeInfo(Long id) {
        return mNodeLruCache.get(id);
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException.
     */
    public void remove(List<Long> ids) {
        if (ids != null && ids.size() > 0) {
            for (Long id : ids) {
                remove(id.longValue());
            }
        }
    }

    public void remove(long id) {
        mNodeLruCache.remove(id);
    }

    /**
     * Keyed by getNodeId, so a newer object with the same node id replaces the older one; null is
     * ignored.
     */
    public void update(NodeInfo nodeInfo) {
        if (nodeInfo != null) {
            mNodeLruCache.put(nodeInfo.getNodeId(), nodeInfo);
        }
    }

    public void update(List<NodeInfo> nodeInfo) {
        if (nodeInfo != null && nodeInfo.size() > 0) {
            for (NodeInfo info : nodeInfo) {
                update(info);
            }
        }
    }
}
