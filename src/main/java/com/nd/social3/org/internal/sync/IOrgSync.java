package com.nd.social3.org.internal.sync;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;

/**
 * Copies the current user's org tree (nodes, and on request users) from the service into the
 * local database.
 */
public interface IOrgSync {
    void syncDataNodes();

    void syncData();

    boolean isSynchronized();

    boolean isSyncDataRunning();

    void stopSyncData();

    long lastSyncDataSuccessTime();

    void updateNode(NodeInfo info);

    void updateUser(UserInfo info);
}
