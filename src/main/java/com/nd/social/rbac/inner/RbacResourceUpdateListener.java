package com.nd.social.rbac.inner;

import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.List;

/**
 * Told when the user's resource list arrives or cannot be fetched.
 */
public interface RbacResourceUpdateListener {
    void onUpdate(List<ResourceListItem> resourceList);

    void onError(Throwable e);
}
