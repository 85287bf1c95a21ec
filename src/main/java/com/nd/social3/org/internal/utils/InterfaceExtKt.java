package com.nd.social3.org.internal.utils;

import com.nd.social3.org.NodeInfo;

/**
 * Extensions of the org API interfaces.
 */
public final class InterfaceExtKt {
    private static final String TYPE_ORG = "ORG";

    private InterfaceExtKt() {
    }

    /** A node is an org (company) node when its node type, or else its older type code, is ORG. */
    public static boolean isOrg(NodeInfo node) {
        String type = node.getNodeType();
        if (type == null || type.length() == 0) {
            type = node.getTypeCode();
        }
        return TYPE_ORG.equalsIgnoreCase(type);
    }
}
