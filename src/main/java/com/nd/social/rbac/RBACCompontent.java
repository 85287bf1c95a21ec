/*
 * Connects the permission cache to the app factory's component lifecycle. On logout the cached
 * resource list is cleared, and on login the next fetch is marked as needing the server. A
 * registered broadcast event forces a refresh. The page navigation calls do nothing, and getPage
 * returns null.
 */
package com.nd.social.rbac;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 平台权限管理组件，
 */
public class RBACCompontent extends ComponentBase {
    /**
     * The same string is the service bean key that RbacResourcesManager reads RBAC_URL from, and
     * getProperty looks this component up by it.
     */
    public static final String ID = "com.nd.sdp.component.rbaccmp";

    @Override
    public void onInit() {

    }

    @Override
    public void afterInitByAsyn() {
        // The event is dispatched by method name to resourceUpdate on this component's id, so
        // renaming that method would stop the forced refresh.
        AppFactory.instance().registerEvent(getContext(), "com.nd.rbac_resource_update",
                getId(), "resourceUpdate", false);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        RbacManager.instance().getResourceControl().reset();
    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        RbacManager.instance().getResourceControl().login();
    }

    /**
     * The refresh is subscribed on an io scheduler, so this returns the argument unchanged before
     * any fetch finishes.
     */
    public MapScriptable resourceUpdate(MapScriptable msb) {
        RbacManager.instance().getResourceControl().forceUpdateResources();
        return msb;
    }

    /**
     * Reads a boolean from this component's configuration; RbacGetResourceManagerImpl uses the
     * "enable" key to decide whether permissions are fetched at all.
     */
    public static boolean getProperty(String key, boolean defaultvalue) {
        return AppFactory.instance().getComponent(ID).getComponentConfigBean().getPropertyBool(
                key, defaultvalue);
    }
}
