// Stand-in for the maker's AppFactory SDK (extend business): holds the scheme-page helper.
package com.nd.smartcan.appfactory.extend;

public class ApfExtendBusiness {
    private final ApfSchemeUri mSchemeUri = new ApfSchemeUri();

    public ApfSchemeUri getApfSchemeUri() {
        return mSchemeUri;
    }
}
