package com.nd.social3.org.internal.di;

import dagger.internal.Factory;

public final class OrgModule_IsAppMigratedFactory implements Factory<Boolean> {
  private final OrgModule module;

  public OrgModule_IsAppMigratedFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isAppMigrated();
  }

  public static Factory<Boolean> create(OrgModule module) {
    return new OrgModule_IsAppMigratedFactory(module);
  }
}
