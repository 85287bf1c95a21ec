package com.nd.social.rbac.manager;

import com.nd.social.rbac.bean.RbacResult;

import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * 权限业务接口
 *
 */

public interface IRbacGetResourceManager {

    /**
     * 前置注册当前用户拥有的资源
     * @param resourceSet 资源列表
     */
    void registerCmpPageResources(Map<String, Set<String>> resourceSet);

    /**
     * 根据当前页面获取用户当前所拥有的资源，异步操作
     * @param tid 来自哪个租户.只限于本地用，不提供给后端。
     * @param fullPageName 当前页面的full pageName，包含组件名称
     * @param listener 当获得资源成功时调用此回调
     */
    void getResourcesWithCmpPageAsync(String tid, String fullPageName, RabcGetResourceListener listener);

    /**
     * 根据当前页面获取用户当前所拥有的资源，异步操作
     * @param fullPageName 当前页面的full pageName，包含组件名称
     * @param listener 当获得资源成功时调用此回调
     */
    void getResourcesWithCmpPageAsync(String fullPageName, RabcGetResourceListener listener);

    /**
     * 根据组件id获得相应的资源，观察者模块
     * @param tid 来自哪个租户.只限于本地用，不提供给后端。
     * @param cmpName 组件名
     * @return 观察者
     */
    Observable<RbacResult> getResourcesWithCmpNameObservable(String tid, String cmpName);

    /**
     * 根据组件名获得相应的资源，观察者模块
     * @param cmpName 组件名
     * @return 观察者
     */
    Observable<RbacResult> getResourcesWithCmpNameObservable(String cmpName);
}
