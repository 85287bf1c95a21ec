package com.nd.social3.org.internal.sync;

import dagger.internal.Factory;

public final class OrgSync_Module_GetIOrgSyncFactory implements Factory<IOrgSync> {
  private final OrgSync.Module module;

  public OrgSync_Module_GetIOrgSyncFactory(OrgSync.Module module) {
    this.module = module;
  }

  @Override
  public IOrgSync get() {
    return module.getIOrgSync();
  }

  public static Factory<IOrgSync> create(OrgSync.Module module) {
    return new OrgSync_Module_GetIOrgSyncFactory(module);
  }
}
