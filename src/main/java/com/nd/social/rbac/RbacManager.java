/*
 * Process-wide singleton that builds one RbacResourcesManager and exposes it through two
 * interfaces. The public query manager wraps it, and the package-private control interface lets
 * the component reset, log in and refresh the same cache instance.
 */
package com.nd.social.rbac;

import com.nd.social.rbac.inner.IRbacResourceControl;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbac.manager.IRbacGetResourceManager;
import com.nd.social.rbac.manager.RbacGetResourceManagerImpl;

/**
 * 权限管理器
 */

public class RbacManager {
    private final String TAG = "RbacManager";

    /**
     * Created eagerly at class load, which loads RbacResourcesManager and runs its static block
     * that configures the SDK URL.
     */
    private static RbacManager mInstance = new RbacManager();

    private IRbacGetResourceManager mResourceManager;

    private IRbacResourceControl mResourceControl;

    private RbacManager(){
        RbacResourcesManager rbacResourcesManager = new RbacResourcesManager();
        RbacGetResourceManagerImpl rbacGetResourceManager = new RbacGetResourceManagerImpl(rbacResourcesManager);

        mResourceManager = rbacGetResourceManager;
        // Both fields point at the same cache object, so resets and logins from the component are
        // seen by every query.
        mResourceControl = rbacResourcesManager;
    }

    public static RbacManager instance(){
        return mInstance;
    }

    /**
     * 获得权限资源管理器
     * @return
     */
    public IRbacGetResourceManager getResourceManager(){
        return mResourceManager;
    }

    /**
     * 获得资源控制器
     * @return
     */
    IRbacResourceControl getResourceControl(){
        // Package-private, so only classes in com.nd.social.rbac, such as RBACCompontent, reach
        // these controls.
        return mResourceControl;
    }
}
