// Stand-in for the maker's org SDK API (com.nd.social3.org.NodeItem): a node a user belongs to, with the user's order in it.
package com.nd.social3.org;

public interface NodeItem {
    long getNodeId();

    String getNodeName();

    long getObjId();

    int getUserSeq();
}
