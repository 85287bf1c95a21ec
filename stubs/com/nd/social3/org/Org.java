// Stand-in for the maker's org SDK (not served). No org service runs here, so no org node is ever selected:
// the selected node is null, and callers fall back to an empty org id.
package com.nd.social3.org;

public final class Org {
    private static NodeInfo selected;
    private static final IOrgManager MANAGER = new IOrgManager() {
        @Override
        public NodeInfo getSelectedOrgTypeNode() {
            return selected;
        }
    };

    private Org() {
    }

    public static IOrgManager getIOrgManager() {
        return MANAGER;
    }
}
