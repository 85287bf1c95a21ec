// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.component.ComponentBase): base of the components AppFactory creates and routes pages to.
package com.nd.smartcan.appfactory.component;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Collections;
import java.util.Map;

public abstract class ComponentBase {
    private Context mContext;
    private String mId;
    private Map<String, Object> mProperties = Collections.emptyMap();

    /** Called by AppFactory when it creates the component. */
    public void init(Context context, String id, Map<String, Object> properties) {
        mContext = context;
        mId = id;
        if (properties != null) {
            mProperties = properties;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getId() {
        return mId;
    }

    public com.nd.smartcan.appfactory.Config.Bean.IConfigBean getComponentConfigBean() {
        return com.nd.smartcan.appfactory.Config.Bean.IConfigBean.of(mProperties);
    }

    public abstract void onInit();

    public void afterInit() {
    }

    public void afterInitByAsyn() {
    }

    public void onDestroy() {
    }

    public abstract void goPage(Context context, PageUri pageUri);

    public abstract PageWrapper getPage(Context context, PageUri pageUri);

    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    public void loginEvent(MapScriptable param) {
    }

    public void logOutEvent(MapScriptable param) {
    }
}
