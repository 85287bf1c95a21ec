package com.nd.social3.org.internal.di;

import dagger.internal.Factory;

public final class OrgModule_CurrentUidFactory implements Factory<Long> {
  private final OrgModule module;

  public OrgModule_CurrentUidFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return module.currentUid();
  }

  public static Factory<Long> create(OrgModule module) {
    return new OrgModule_CurrentUidFactory(module);
  }
}
