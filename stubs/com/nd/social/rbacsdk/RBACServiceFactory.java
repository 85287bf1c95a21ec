// Stand-in for the maker's RBAC SDK (com.nd.social.rbacsdk): the RBAC services.
package com.nd.social.rbacsdk;

import com.nd.social.rbacsdk.service.ResourceService;

public enum RBACServiceFactory {
    INSTANCE;

    private final ResourceService mResourceService = new ResourceService();

    public ResourceService getResourceService() {
        return mResourceService;
    }
}
