// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.vm.PageWrapper): the activity class name a component gives for a page,
// with the intent that opens it and the page's parameters.
package com.nd.smartcan.appfactory.vm;

import android.content.Intent;

import java.util.Map;

public class PageWrapper {
    private final String mClassName;
    private final PageUri mPageUri;
    private Intent mIntent;
    private Map<String, Object> mParamMap;

    public PageWrapper(String className, PageUri pageUri) {
        mClassName = className;
        mPageUri = pageUri;
    }

    public PageWrapper(String className) {
        this(className, null);
    }

    public String getClassName() {
        return mClassName;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        mParamMap = paramMap;
    }
}
