package com.nd.social3.org.internal.sync;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;

/**
 * The first task of a sync run: stores the root node and queues the tasks for it.
 */
class OrgSyncTopTask extends OrgSyncBaseTask {

    private final NodeInfo mRoot;

    OrgSyncTopTask(SyncParam param, NodeInfo root) {
        super(param);
        mRoot = root;
    }

    @Override
    public void run() {
        try {
            mDbOpNode.createOrUpdateWithoutTime(SyncUtil.fromNodeInfo(mRoot));
            DbBeanNodeInfo root = mDbOpNode.queryForId(mRoot.getNodeId());
            syncMoreInfo(root);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            checkLastTask();
        }
    }
}
