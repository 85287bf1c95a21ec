package com.nd.social.rbac.manager;

import com.nd.social.rbacsdk.bean.ResourceInfo;

/**
 * Selects resources whose chosen field equals a value.
 */
public interface IRbacFilter {
    String getFilter(ResourceInfo resourceInfo);

    String getCompareValue();
}
