package com.nd.social3.org.internal;

import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.uid.BizUidManager;

/**
 * Base of the org managers: the business uid comes from BizUidManager; the lookups are left to
 * the subclasses.
 */
abstract class DefaultOrgManager implements IOrgManager {

    @Override
    public long getBizUid(String componentId) throws OrgException {
        ParamChecker.checkNotEmpty(componentId);
        return BizUidManager.Companion.instance(OrgDagger.instance.getOrgCmp().appContext()).getBizUid(componentId);
    }
}
