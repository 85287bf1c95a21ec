// Stand-in for the maker's org SDK API (com.nd.social3.org.NodeInfo): a node of the org tree.
package com.nd.social3.org;

public interface NodeInfo {
    long getInstId();

    long getNodeId();

    long getParentId();

    long getObjId();

    String getNodeName();

    String getNodeAlias();

    @Deprecated
    String getTypeCode();

    String getNodeType();

    String getNodeNamePy();

    String getNodeNamePinyin();

    long getSeq();
}
