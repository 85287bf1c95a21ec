package com.nd.social3.org.internal.di;

import dagger.internal.Factory;

public final class OrgModule_IsVOrgFactory implements Factory<Boolean> {
  private final OrgModule module;

  public OrgModule_IsVOrgFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return module.isVOrg();
  }

  public static Factory<Boolean> create(OrgModule module) {
    return new OrgModule_IsVOrgFactory(module);
  }
}
