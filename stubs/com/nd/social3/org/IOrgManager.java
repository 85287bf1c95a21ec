// Stand-in for the maker's org SDK (not served): the org manager the OCR quota code asks for the selected node.
package com.nd.social3.org;

public interface IOrgManager {
    NodeInfo getSelectedOrgTypeNode() throws Exception;
}
