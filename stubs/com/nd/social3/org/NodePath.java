// Stand-in for the maker's org SDK API (com.nd.social3.org.NodePath): the nodes from the root down to a node.
package com.nd.social3.org;

import java.util.List;

public interface NodePath {
    List<NodeInfo> getPath();
}
