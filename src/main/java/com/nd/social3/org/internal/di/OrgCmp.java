/*
 * Declares the component over OrgModule and the EntAppContext, OrgSync and ORGAdapter modules; it
 * exposes the app context, logger, organisation manager, sync, HTTP DAO and several values picked
 * by qualifier.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.ent.ILog;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.internal.ORGAdapter;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.sync.IOrgSync;
import com.nd.social3.org.internal.sync.OrgSync;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 组织架构接口注入组件
 */

@Component(modules = {OrgModule.class, EntAppContext.Module.class, OrgSync.Module.class, ORGAdapter.Module.class})
@Singleton
public interface OrgCmp {
    @EntAppContext.AppContext
    Context appContext();

    @Singleton
    ILog getILog();

    @Singleton
    IOrgManager getIOrgManager();

    @Singleton
    IOrgSync getIOrgSync();

    @Singleton
    HttpDao getHttpDao();

    @OrgModule.CurrentUid
    long getCurrentUid();

    @OrgModule.CurrentOrgId
    long getUCOrgId();

    @OrgModule.IsMigrated
    boolean isAppMigrated();

    @OrgModule.IsVOrg
    boolean isVOrg();

    // Gives the server-corrected elapsed-time mark used for cache expiry, not wall-clock time.
    @OrgModule.Distance
    long getFixedTime();

    @OrgModule.CurrentNodeId
    long getCurrentNodeId();
}
