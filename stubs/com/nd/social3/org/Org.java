// Stand-in for the maker's org SDK API (com.nd.social3.org.Org): the entry point, handing out the bundled org manager.
package com.nd.social3.org;

import com.nd.social3.org.internal.di.OrgDagger;

public final class Org {
    private Org() {
    }

    public static IOrgManager getIOrgManager() {
        return OrgDagger.instance.getOrgCmp().getIOrgManager();
    }
}
