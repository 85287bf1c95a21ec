// Stand-in for the maker's RBAC SDK (com.nd.social.rbacsdk): the RBAC service address from the component config.
package com.nd.social.rbacsdk;

public enum RBACConfigManager {
    INSTANCE;

    private String mBaseUrl = "";

    public void setConfig(String baseUrl) {
        mBaseUrl = baseUrl == null ? "" : baseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }
}
