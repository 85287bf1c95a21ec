/*
 * Hosts a React page in a fragment built on the wrapper's NdReactFragment and links it to
 * light-app updating. The component id stored in the arguments under __APP_FACTORY_COMPONENT_ID
 * drives this: onCreate keeps it, the lifecycle callbacks report it to LightUpdateHelper, and
 * getContextObjects and getComponentContext use it to describe the component. onCreate reads the
 * arguments without a null check, so they must be set beforehand, as getReactFragment does through
 * ReactUri.
 */
package com.nd.smartcan.appfactory.script.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.NdReactFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReactContainerFragment extends NdReactFragment implements IKeyEventInterface, ILightAppUpdate {

    private String TAG = ReactContainerFragment.class.getName();

    /**
     * This is null when the arguments carry no id, and the lifecycle hooks then skip
     * LightUpdateHelper.
     */
    String mComponentId;

    public ReactContainerFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComponentId = getArguments().getString("__APP_FACTORY_COMPONENT_ID");
        if (mComponentId != null){
            // onCreate, onResume and onDestroy pass the same id and the constant 1 to
            // LightUpdateHelper, and getContextObjects uses 1 for its component lookup as well.
            LightUpdateHelper.onCreate(mComponentId, 1);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if (mComponentId != null){
            LightUpdateHelper.onResume(this, getActivity(), mComponentId, 1);
        }
    }

    @Override
    public void onDestroy(){
        if (mComponentId != null){
            LightUpdateHelper.onDestroy(mComponentId, 1);
        }
        // The helper is notified before super.onDestroy runs.
        super.onDestroy();
    }

    @Override
    protected Map<String, Object> getContextObjects(){
        Map<String,Object> params = new HashMap<>();
        // Re-reads the id from the arguments rather than using mComponentId. It looks up the
        // component with type 1 and takes data_path for that component from Path.
        String componentId = getArguments().getString("__APP_FACTORY_COMPONENT_ID");
        LightComponent component = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, 1);
        String dirPath = Path.getPrivateDataPath(getActivity(), component);
        params.put("data_path", dirPath);
        params.put("type", "react");
        params.put("component_id", componentId);
        return params;
    }

    @Override
    protected IComponentContext getComponentContext(){
        // Each getter reads from the fragment on every call, so getContext returns null once the
        // fragment is detached.
        return new IComponentContext() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public ComponentType getComponentType() {
                return ComponentType.React;
            }

            @Override
            public String getComponentId() {
                return getArguments().getString("__APP_FACTORY_COMPONENT_ID");
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        };
    }

    @Override
    public void layout(View containerView){

    }

    @Override
    public Map<String, Object> getExtendParam() {
        // getParent is non-null only for an activity embedded in another one, so _maf_top_page is
        // true only when that parent exists and implements IContainInterface.
        Activity activity = getActivity().getParent();
        boolean hasContainer = false;
        if(activity != null && activity instanceof IContainInterface) {
            hasContainer = true;
        }
        HashMap<String,Object> extendParams = new HashMap<>();
        extendParams.put("_maf_top_page", hasContainer);// 判断当前的Fragment所在的Activity是否有容器
        return extendParams;
    }

    public boolean registerMenu(Map<String, String> map){
        return false;
    }

    public boolean unRegisterMenu(String menuId){
        return false;
    }

    @Override
    public boolean ndDispatchKeyEvent(KeyEvent keyEvent) {
        // Key events are passed to the hosting activity and its result is returned, so the
        // fragment must be attached.
        return getActivity().dispatchKeyEvent(keyEvent);
    }

    @Override
    protected IInfoProvider installInfoProvider(){
        // Returns the same single provider that ReactAppManager passes to the wrapper at
        // initialization.
        return NdInfoProvider.defaultInstance();
    }

    public void invokeDefaultOnBackPressed() {

    }

    public void finish() {

    }

    @Override
    public String getWantLoadLightUrl(){
        // Reads the key from the inherited root view, whereas getCurrentLightUrl asks the fragment
        // itself.
        return mNdReactRootView.getBundleFileKey();
    }

    @Override
    public String getCurrentLightUrl(){
        return getBundleFileKey();
    }

    /**
     * Wraps the single key in a list and calls the list version with exact set to true.
     */
    @Override
    public void reload(String filterKey){
        ArrayList<String> filterKeys = new ArrayList<>();
        filterKeys.add(filterKey);
        reload(filterKeys, true);
    }

    @Override
    public void reload(ArrayList<String> filterKeys, boolean exact){
        super.reload( filterKeys, true);
    }

    /**
     * Returns null for a non-react protocol, an empty plugin or page name, or a null bundle from
     * ReactUri. Otherwise the bundle becomes the fragment's arguments, which onCreate and the
     * context getters read.
     */
    public static Fragment getReactFragment(Context context, String uri) {
        Fragment fragment = new ReactContainerFragment();
        PageUri pageUri = new PageUri(uri);
        if ("react".equals(pageUri.getProtocol())) {
            String plugin = pageUri.getPlugin();
            String page = pageUri.getPageName();

            if(TextUtils.isEmpty(plugin) || TextUtils.isEmpty(page)){
                Logger.e(ReactContainerFragment.class, "plugin and page are all necessary!");
                return null;
            }

            ReactUri reactUri = new ReactUri(pageUri);
            Bundle extra = reactUri.getBundle(context);
            if (extra == null) {
                return null;
            }
            fragment.setArguments(extra);
        } else {
            Logger.e(ReactContainerFragment.class, "uir is invalid: " + uri);
            return null;
        }
        return fragment;
    }
}
