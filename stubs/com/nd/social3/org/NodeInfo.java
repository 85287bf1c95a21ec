// Stand-in for the maker's org SDK (not served): a node of the org tree, as the OCR quota code reads it.
package com.nd.social3.org;

public interface NodeInfo {
    long getObjId();
}
