package com.nd.social3.org.internal.di;

import dagger.internal.Factory;

public final class OrgModule_GetUCOrgIdFactory implements Factory<Long> {
  private final OrgModule module;

  public OrgModule_GetUCOrgIdFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return module.getUCOrgId();
  }

  public static Factory<Long> create(OrgModule module) {
    return new OrgModule_GetUCOrgIdFactory(module);
  }
}
