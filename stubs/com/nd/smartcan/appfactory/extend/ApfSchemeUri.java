// Stand-in for the maker's AppFactory SDK (extend: scheme page holder): the page a custom-scheme link asked for.
package com.nd.smartcan.appfactory.extend;

public class ApfSchemeUri {
    private String mSchemePage;

    public synchronized void setSchemePage(String page) {
        mSchemePage = page;
    }
}
