/*
 * Implements OrgCmp by hand. The Builder gathers four modules, initialize wires one Provider per
 * component method from those modules' factories, and each interface method calls get on its
 * provider. Because the value providers are not cached, getFixedTime gives a new clock reading on
 * every call, and getCurrentUid and isAppMigrated re-read their sources each time.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.ent.EntAppContext_Module_GetAppContextFactory;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.internal.ORGAdapter;
import com.nd.social3.org.internal.ORGAdapter_Module_GetIOrgManagerFactory;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.sync.IOrgSync;
import com.nd.social3.org.internal.sync.OrgSync;
import com.nd.social3.org.internal.sync.OrgSync_Module_GetIOrgSyncFactory;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Dagger implementation of OrgCmp. A binding wrapped in DoubleCheck is created once per
 * DaggerOrgCmp instance and reused after that. Every other binding calls its module method again
 * on each get.
 */
public final class DaggerOrgCmp implements OrgCmp {

  private Provider<Context> getAppContextProvider;

  private Provider<ILog> getILogProvider;

  private Provider<IOrgManager> getIOrgManagerProvider;

  private Provider<IOrgSync> getIOrgSyncProvider;

  private Provider<HttpDao> getHttpDaoProvider;

  private Provider<Long> currentUidProvider;

  private Provider<Long> getUCOrgIdProvider;

  private Provider<Boolean> isAppMigratedProvider;

  private Provider<Boolean> isVOrgProvider;

  private Provider<Long> getFixedTimeProvider;

  private Provider<Long> currentNodeIdProvider;

  private DaggerOrgCmp(Builder builder) {
    assert builder != null;
    // Every provider is assigned in initialize before the constructor returns, so an instance from
    // build is fully wired.
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build(), so every module gets its default instance.
   */
  public static OrgCmp create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    this.getAppContextProvider = DoubleCheck.provider(EntAppContext_Module_GetAppContextFactory.create(builder.module));

    this.getILogProvider = DoubleCheck.provider(OrgModule_GetILogFactory.create(builder.orgModule));

    this.getIOrgManagerProvider = ORGAdapter_Module_GetIOrgManagerFactory.create(builder.module2);

    this.getIOrgSyncProvider = DoubleCheck.provider(OrgSync_Module_GetIOrgSyncFactory.create(builder.module3));

    this.getHttpDaoProvider = OrgModule_GetHttpDaoFactory.create(builder.orgModule);

    this.currentUidProvider = OrgModule_CurrentUidFactory.create(builder.orgModule);

    this.getUCOrgIdProvider = OrgModule_GetUCOrgIdFactory.create(builder.orgModule);

    this.isAppMigratedProvider = OrgModule_IsAppMigratedFactory.create(builder.orgModule);

    this.isVOrgProvider = OrgModule_IsVOrgFactory.create(builder.orgModule);

    // Left uncached so each getFixedTime call re-reads the server gap and the elapsed clock;
    // OrgDbHandler compares stored update times against this value.
    this.getFixedTimeProvider = OrgModule_GetFixedTimeFactory.create(builder.orgModule);

    this.currentNodeIdProvider = OrgModule_CurrentNodeIdFactory.create(builder.orgModule);
  }

  @Override
  public Context appContext() {
    return this.getAppContextProvider.get();
  }

  @Override
  public ILog getILog() {
    return this.getILogProvider.get();
  }

  @Override
  public IOrgManager getIOrgManager() {
    return this.getIOrgManagerProvider.get();
  }

  @Override
  public IOrgSync getIOrgSync() {
    return this.getIOrgSyncProvider.get();
  }

  @Override
  public HttpDao getHttpDao() {
    return this.getHttpDaoProvider.get();
  }

  @Override
  public long getCurrentUid() {
    // The provider's Long is unboxed here, so a null from it would throw NullPointerException.
    return this.currentUidProvider.get();
  }

  @Override
  public long getUCOrgId() {
    return this.getUCOrgIdProvider.get();
  }

  @Override
  public boolean isAppMigrated() {
    return this.isAppMigratedProvider.get();
  }

  @Override
  public boolean isVOrg() {
    return this.isVOrgProvider.get();
  }

  @Override
  public long getFixedTime() {
    return this.getFixedTimeProvider.get();
  }

  @Override
  public long getCurrentNodeId() {
    return this.currentNodeIdProvider.get();
  }

  public static final class Builder {
    private EntAppContext.Module module;

    private OrgModule orgModule;

    private ORGAdapter.Module module2;

    private OrgSync.Module module3;

    private Builder() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    /**
     * Any module not set through the Builder is replaced by a new default instance, so initialize
     * never receives a null module.
     */
    public OrgCmp build() {
      if (module == null) {
        this.module = new EntAppContext.Module();
      }
      if (orgModule == null) {
        this.orgModule = new OrgModule();
      }
      if (module2 == null) {
        this.module2 = new ORGAdapter.Module();
      }
      if (module3 == null) {
        this.module3 = new OrgSync.Module();
      }
      return new DaggerOrgCmp(this);
    }

    public Builder orgModule(OrgModule orgModule) {
      this.orgModule = Preconditions.checkNotNull(orgModule);
      return this;
    }

    /**
     * The three overloads named module are chosen by parameter type and fill module, module3 and
     * module2 respectively. Preconditions.checkNotNull rejects a null with NullPointerException.
     */
    public Builder module(EntAppContext.Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(OrgSync.Module module) {
      this.module3 = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(ORGAdapter.Module module) {
      this.module2 = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
