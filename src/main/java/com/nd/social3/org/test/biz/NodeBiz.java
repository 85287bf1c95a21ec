package com.nd.social3.org.test.biz;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;
import com.nd.social3.org.internal.OrgConst;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Subscriber;

/**
 * The test screens' node calls, run like UserBiz's.
 */
public class NodeBiz {

    public void getNodInfo(final long nodeId, Subscriber<NodeInfo> subscriber) {
        UserBiz.run(new Callable<NodeInfo>() {
            @Override
            public NodeInfo call() throws Exception {
                return Org.getIOrgManager().getNode(nodeId);
            }
        }, subscriber);
    }

    /** The user amounts of the node's first page of children. */
    public void getChildNodesUserAmount(final long nodeId, Subscriber<Map<Long, Integer>> subscriber) {
        UserBiz.run(new Callable<Map<Long, Integer>>() {
            @Override
            public Map<Long, Integer> call() throws Exception {
                return Org.getIOrgManager().getChildNodesUserAmount(nodeId, 0, OrgConst.MAX_MULTI_NODE_LIST);
            }
        }, subscriber);
    }
}
