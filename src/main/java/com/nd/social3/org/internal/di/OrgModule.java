/*
 * Supplies the component's bindings: the logger, HTTP DAO, current user and node IDs, organisation
 * and virtual-organisation IDs, a virtual-organisation flag, the app id and a clock mark for cache
 * ages. Several providers call each other directly rather than through the component. For example,
 * currentUid and currentNodeId both consult isAppMigrated, and getUCOrgId calls currentUid, so
 * each such call reads the environment again.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;
import android.os.SystemClock;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.ent.EntAppContext;
import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.time.ServerTimeManager;
import com.nd.social3.org.uid.BizUidManager;

import dagger.Provides;

import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * 组织架构接口注入模块
 */
@dagger.Module
public class OrgModule {
    private static final String TAG = "OrgModule";

    public OrgModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    ILog getILog() {
        return EntLog.instance().get("com.nd.social3.org.internal", "ORG");
    }

    @Provides
    @CurrentUid
    long currentUid() {
        long uid = 0;
        // 已迁移的应用从 BizUidManager 获取业务 uid
        if (isAppMigrated()) {
            Context app = EntAppContext.instance.getAppContext();
            uid = BizUidManager.Companion.instance(app).getBizUid("com.nd.sdp.uc_component");
        } else {
            uid = UCManager.getInstance().getCurrentUserId();
        }

        return uid;
    }

    @Provides
    @CurrentNodeId
    long currentNodeId() {
        long nodeId = 0;
        // 已迁移的应用从 BizUidManager 获取业务节点ID, 否则为0
        if (isAppMigrated()) {
            Context app = EntAppContext.instance.getAppContext();
            nodeId = BizUidManager.Companion.instance(app).getBizNodeId("com.nd.sdp.uc_component");
        }

        return nodeId;
    }

    @Provides
    HttpDao getHttpDao() {
        return HttpDao.instance(EntAppContext.instance.getAppContext());
    }

    /** 当前时间的标记,  改变手机时间后, 该时间段班不变, 便于算严格时间间隔, 比如缓存时间  */
    @Provides
    @Distance
    long getFixedTime() {
        Context app = EntAppContext.instance.getAppContext();
        ServerTimeManager manager = ServerTimeManager.instance(app);
        // Example: a gap of 5,000 and an elapsedRealtime of 1,000,000 give 1,005,000.
        // elapsedRealtime counts from boot and does not move when the device clock is set.
        return manager.getGap() + SystemClock.elapsedRealtime();
    }

    @Provides
    @CurrentOrgId
    long getUCOrgId() {
        long orgId = 0;
        try {
            // The user is looked up with currentUid(), which re-checks the migration flag; on
            // DaoException the stack trace is printed and 0 is returned.
            User user = UCManager.getInstance().getUserById(currentUid(), null, true);
            orgId = user.getOrganization().getOrgId();
            getILog().d(TAG, "orgId=[" + orgId + "]");
        } catch (DaoException e) {
            e.printStackTrace();
        }

        return orgId;
    }

    @Provides
    @CurrentVOrgId
    long getVOrgId() {
        // Returns 0 when VORG is not compiled into the APK or when VORGManager throws
        // DaoException.
        if (Util.vorgCompiledInApk(getILog())) {
            try {
                long volunteerId = VORGManager.getInstance().getVOrganizationId();
                getILog().d(TAG, "VOrgId=[" + volunteerId + "]");
                return volunteerId;
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    @Provides
    @IsMigrated
    boolean isAppMigrated() {
        String migrated = AppFactory.instance().getEnvironment("sdp-migrated", "false");
        getILog().d(TAG, "migrated=[" + migrated + "]");
        boolean migratedBool = false;
        try {
            // Boolean.parseBoolean gives true only for "true" in any letter case, and false for
            // anything else including null, so the default "false" yields false.
            migratedBool = Boolean.parseBoolean(migrated);
        } catch (Exception e) {

        }

        getILog().d(TAG, "return migratedBool=[" + migratedBool + "]");

        return migratedBool;
    }

    @Provides
    @AppId
    String getAppId() {
        String appId = AppFactory.instance().getEnvironment("appid", "");
        // Logs through the component's ILog from OrgDagger rather than this module's getILog, so
        // the component must already be available.
        OrgDagger.instance.getOrgCmp().getILog().d(TAG, appId);

        return appId;
    }

    @Provides
    @IsVOrg
    boolean isVOrg() {
        if (Util.vorgCompiledInApk(getILog())) {
            String vorgName = VORGManager.getInstance().getVORGName();
            getILog().d(TAG, "vorgName=[" + vorgName + "]");
            // True only when VORG is in the APK and its name is not empty by
            // EntStringUtil.isEmpty.
            if (!EntStringUtil.isEmpty(vorgName)) {
                return true;
            }
        }

        return false;
    }

    /** 标识 UID 的 Provider*/
    @Qualifier
    @interface CurrentUid {
    }

    /** 标识 CurrentNodeId 的 Provider*/
    @Qualifier
    @interface CurrentNodeId{}

    /** 标识 组织ID 的 Provider*/
    @Qualifier
    @interface CurrentOrgId {
    }

    /** 标识 VOrg ID 的 Provider*/
    @Qualifier
    @interface CurrentVOrgId {
    }

    @Qualifier
    @interface IsMigrated {
    }

    @Qualifier
    @interface AppId {
    }

    @Qualifier
    @interface IsVOrg {
    }

    @Qualifier
    @interface Distance {
    }
}
