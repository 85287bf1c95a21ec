// Stand-in for the maker's RBAC SDK (com.nd.social.rbacsdk): reads the signed-in user's resources from the RBAC service
// (GET {RBAC_URL}/users/{uid}/resources?version=..., MAC-signed).
package com.nd.social.rbacsdk.service;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.bean.ResourceList;

import java.util.Map;

public class ResourceService {
    private ResourceList cached;

    public ResourceListDao getResourceListDao(long version) {
        return new ResourceListDao(version);
    }

    public class ResourceListDao {
        private final long version;

        ResourceListDao(long version) {
            this.version = version;
        }

        /** Gives the cached list (unless forced), then the server's, then done; failures go to onException. */
        public void get(IDataRetrieveListener<ResourceList> listener, Map<String, Object> params, boolean forceUpdate) {
            if (!forceUpdate && cached != null) {
                listener.onCacheDataRetrieve(cached, false);
            }
            try {
                String base = RBACConfigManager.INSTANCE.getBaseUrl();
                ClientResource cr = new ClientResource((base.endsWith("/") ? base : base + "/") + "users/"
                        + UCManager.getInstance().getCurrentUserId() + "/resources?version=" + version);
                cached = cr.get(ResourceList.class);
                listener.onServerDataRetrieve(cached);
            } catch (ResourceException e) {
                listener.onException(e);
            }
            listener.done();
        }
    }
}
