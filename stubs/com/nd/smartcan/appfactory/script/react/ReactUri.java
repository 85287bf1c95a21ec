// Stand-in for the maker's AppFactory SDK (script.react.ReactUri): the arguments of a react://<component id>/<page>?<params> page.
package com.nd.smartcan.appfactory.script.react;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;

public class ReactUri {
    private final PageUri mPageUri;

    public ReactUri(PageUri pageUri) {
        mPageUri = pageUri;
    }

    /** Component id, page name and "page_param" {"_maf_page_param": the address's parameters}; null without component or page. */
    public Bundle getBundle(Context context) {
        String plugin = mPageUri.getPlugin();
        String page = mPageUri.getPageName();
        if (TextUtils.isEmpty(plugin) || TextUtils.isEmpty(page)) {
            return null;
        }
        HashMap<String, Object> pageParam = new HashMap<>();
        pageParam.put("_maf_page_param", new HashMap<String, Object>(mPageUri.getParam()));
        Bundle bundle = new Bundle();
        bundle.putString("__APP_FACTORY_COMPONENT_ID", plugin);
        bundle.putString("__APP_FACTORY_PAGE_NAME", page);
        bundle.putSerializable("page_param", pageParam);
        return bundle;
    }
}
