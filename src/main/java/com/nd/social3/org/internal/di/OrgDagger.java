package com.nd.social3.org.internal.di;

/**
 * Holds the org component, built on first use.
 */
public enum OrgDagger {
    instance;

    private OrgCmp mOrgCmp;

    public synchronized OrgCmp getOrgCmp() {
        if (mOrgCmp == null) {
            mOrgCmp = DaggerOrgCmp.create();
        }
        return mOrgCmp;
    }
}
