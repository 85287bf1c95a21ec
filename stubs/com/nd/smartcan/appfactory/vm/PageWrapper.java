// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.vm.PageWrapper): the activity class name a component gives for a page.
package com.nd.smartcan.appfactory.vm;

public class PageWrapper {
    private final String mClassName;
    private final PageUri mPageUri;

    public PageWrapper(String className, PageUri pageUri) {
        mClassName = className;
        mPageUri = pageUri;
    }

    public String getClassName() {
        return mClassName;
    }

    public PageUri getPageUri() {
        return mPageUri;
    }
}
