/*
 * Answers permission queries for pages and components. A page query returns the codes the page
 * registered in advance that the user also holds. A component query returns every code the user
 * holds whose resource info names that component. When "enable" is off or the user is a guest,
 * nothing is fetched: page queries get the registered codes unfiltered, and component queries get
 * result code 2 for guests or 1 otherwise. Page results are posted to the UI handler.
 */
package com.nd.social.rbac.manager;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.RBACCompontent;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbac.inner.RbacResourceUpdateListener;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbacsdk.bean.ResourceInfo;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 权限业务类
 */

public class RbacGetResourceManagerImpl implements IRbacGetResourceManager {

    private final String TAG = "RbacGetResourceManagerImpl";

    private RbacResourcesManager mResourcesManager;

    /**
     * Maps a full page name to the resource codes it checks. Every access synchronizes on the map
     * itself, because ArrayMap has no internal locking.
     */
    private Map<String, Set<String>> mResourcesMap = new ArrayMap<>();

    public RbacGetResourceManagerImpl(RbacResourcesManager resourcesManager){
        mResourcesManager = resourcesManager;
    }

    /**
     * 前置注册当前用户拥有的资源
     *
     * @param resourceSet 资源列表
     */
    @Override
    public void registerCmpPageResources(Map<String, Set<String>> resourceSet) {
        // A null argument is logged and ignored. putAll replaces a page's whole set: registering
        // {a} and then {b} for the same page leaves only {b}.
        if (resourceSet == null) {
            Logger.d(TAG, "registerCmpPageResources resourceList is null");
        }else {
            synchronized (mResourcesMap) {
                mResourcesMap.putAll(resourceSet);
            }
        }
    }

    /**
     * 根据当前页面获取用户当前所拥有的资源，异步操作
     *
     * @param fullPageName 当前页面的full pageName，包含组件名称
     * @param listener 当获得资源成功时调用此回调
     */
    @Override
    public void getResourcesWithCmpPageAsync(String tid, String fullPageName, RabcGetResourceListener listener) {
        // Throws instead of calling back, so callers must pass a non-empty page name and a
        // listener.
        if (TextUtils.isEmpty(fullPageName) || listener == null) {
            Logger.d(TAG, "getResourcesWithCmpPageAsync pageName or listener is empty");
            throw new RuntimeException("pageName or listener is empty");
        }
        if (!RBACCompontent.getProperty("enable", false) || UCManager.getInstance().isGuest()){
            Set<String> resourceSet;
            synchronized (mResourcesMap) {
                Set<String> pageResources = mResourcesMap.get(fullPageName);
                // A copy is returned, so listeners cannot change the registered set. An
                // unregistered page yields an empty set.
                resourceSet = pageResources == null ? new HashSet<String>() : new HashSet<>(pageResources);
            }
            notifySuccess(listener, resourceSet);
        }else {
            // A normal fetch. Each item list emitted is filtered by RBACListener, so the listener
            // may be notified more than once.
            mResourcesManager.getMyResourceList(false, new RBACListener(tid, fullPageName, listener));
        }
    }

    /**
     * 根据当前页面获取用户当前所拥有的资源，异步操作
     *
     * @param fullPageName 当前页面的full pageName，包含组件名称
     * @param listener 当获得资源成功时调用此回调
     */
    @Override
    public void getResourcesWithCmpPageAsync(String fullPageName, RabcGetResourceListener listener) {
        // An empty tid turns off tenant filtering in filterResource.
        getResourcesWithCmpPageAsync("", fullPageName, listener);
    }

    /**
     * 根据组件id获得相应的资源，观察者模块
     *
     * @param tid 来自哪个租户.只限于本地用，不提供给后端。
     * @param cmpName 组件名
     * @return 观察者
     */
    @Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(final String tid, final String cmpName) {
        if (TextUtils.isEmpty(cmpName)){
            Logger.d(TAG, "getResourcesWithCmpNameObservable cmpName is empty");
            throw new RuntimeException("cmpName  is empty");
        }
        if (!RBACCompontent.getProperty("enable", false) || UCManager.getInstance().isGuest()){
            RbacResult result = new RbacResult();
            if (UCManager.getInstance().isGuest()){
                result.setResultCode(2);
            }else {
                result.setResultCode(1);
            }
            return Observable.just(result);
        }else {
            // No error handler is attached, so fetch failures reach the subscriber's onError.
            return mResourcesManager.getResourceObservable(0, false)//无论怎样都不对异常进行处理
                    .observeOn(Schedulers.io()) //后面是io线程进行数据处理
                    .filter(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object object) {
                            // Only item lists pass. A ResourceList emission is stored in memory as
                            // a side effect, because here no getResource subscriber stores it.
                            if (object instanceof List) {//这个已经是观察完成后的信息
                                return true;
                            } else {//有可能是个ResourceList
                                if (object instanceof ResourceList){
                                    mResourcesManager.updateResourceList((ResourceList) object);
                                }
                                return false;
                            }
                        }
                    })
                    .map(new Func1<Object, RbacResult>() {
                        @Override
                        public RbacResult call(Object object) {
                            // One result with code 0 per item list passed through, so a subscriber
                            // can receive two results, one for cache data and one for server data.
                            RbacResult result = new RbacResult();
                            result.setResultCode(0);
                            result.setResultResources(filterResource(tid, new IRbacFilter() {
                                @Override
                                public String getFilter(ResourceInfo resourceInfo) {
                                    // Matches on each resource's component name against cmpName,
                                    // after the tenant check in filterResource.
                                    return resourceInfo.getComponentName();
                                }

                                @Override
                                public String getCompareValue() {
                                    return cmpName;
                                }
                            }, (List<ResourceListItem>) object));
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * 根据组件名获得相应的资源，观察者模块
     *
     * @param pageName 组件名
     * @return 观察者
     */
    @Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(String pageName) {
        // Delegates with an empty tid, so resources of every tenant are considered.
        return getResourcesWithCmpNameObservable("", pageName);
    }

    /**
     * Holds the tenant, page and caller listener so each list update can be filtered for that page
     * and sent back.
     */
    private class RBACListener implements RbacResourceUpdateListener{

        private RabcGetResourceListener mListener;

        private String mPageName;

        private String mTid;

        public RBACListener(String tid, String pageName, RabcGetResourceListener listener) {
            mListener = listener;
            mPageName = pageName;
            mTid = tid;
        }

        @Override
        public void onUpdate(List<ResourceListItem> resourceList) {
            Logger.d(TAG, "onUpdate");
            if (null != mListener) {
                // Called on an io thread; notifySuccess moves delivery to the UI handler.
                notifySuccess(mListener, filterResourceUserCanUse(mTid, mPageName, resourceList));
            }
        }

        @Override
        public void onError(Throwable e) {
            Logger.d(TAG, "onError");
            if (mListener != null) {
                notifyError(mListener, e);
            }
        }
    }

    @NonNull
    public static Set<String> filterResource(String tid, IRbacFilter filter, List<ResourceListItem> resourceList){
        Set<String> availResourcesSet = new HashSet<>();
        if (resourceList == null || resourceList.size() == 0) {
            return availResourcesSet;
        }
        for (ResourceListItem item : resourceList) {
            List<ResourceInfo> infoList = item.getResourceInfoList();
            if (TextUtils.isEmpty(tid) || tid.equals(item.getServiceTenantId())) {
                for (ResourceInfo info : infoList) {
                    if (filter == null){
                        availResourcesSet.add(info.getCode());
                    }else {
                        if (!TextUtils.isEmpty(filter.getCompareValue())
                                && filter.getCompareValue().equals(filter.getFilter(info))) {
                            availResourcesSet.add(info.getCode());
                        }
                    }
                }
            }
        }
        return availResourcesSet;
    }

    public Set<String> filterResourceUserCanUse(String tid, String pageName, List<ResourceListItem> resourceList){
        Set<String> authRes = new HashSet<>();
        Set<String> resources;
        synchronized (mResourcesMap) {
            // An unregistered page returns an empty set without scanning the user's list.
            if (mResourcesMap.get(pageName) == null) {
                return authRes;
            }
            resources = new HashSet<>(mResourcesMap.get(pageName));
        }

        Set<String> availResourcesSet = filterResource(tid, null, resourceList);

        // Intersection of registered and held codes: registered {a,b,c} and held {b,c,d} give
        // {b,c}.
        for (String resource : resources) {
            if (availResourcesSet.contains(resource)) {
                authRes.add(resource);
            }
        }
        return authRes;
    }

    private void notifySuccess(RabcGetResourceListener listener,Set<String> list){
        final RabcGetResourceListener tmpListener = listener;
        final Set<String> tmpList = list;
        // Posting defers the callback even when this is called on the UI thread, so it never runs
        // inside the caller's own stack.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tmpListener != null){
                    tmpListener.onGetResourceSuccess(tmpList);
                }
            }
        });
    }

    private void notifyError(RabcGetResourceListener listener,Throwable e){
        final RabcGetResourceListener tmpListener = listener;
        final Throwable tmpE = e;
        // Errors are posted the same way as successes, so both callbacks run through the same UI
        // handler.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tmpListener != null){
                    tmpListener.onGetResourceFailed(tmpE);
                }
            }
        });
    }
}
