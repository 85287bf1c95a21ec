/*
 * Lifecycle controls for the resource cache: clear, mark login, force refresh.
 */
package com.nd.social.rbac.inner;

/***
 * 资源控制器
 */
public interface IRbacResourceControl {
    void reset();
    void login();
    void forceUpdateResources();
}
