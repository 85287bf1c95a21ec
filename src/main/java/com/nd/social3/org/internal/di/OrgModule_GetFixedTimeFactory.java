package com.nd.social3.org.internal.di;

import dagger.internal.Factory;

public final class OrgModule_GetFixedTimeFactory implements Factory<Long> {
  private final OrgModule module;

  public OrgModule_GetFixedTimeFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return module.getFixedTime();
  }

  public static Factory<Long> create(OrgModule module) {
    return new OrgModule_GetFixedTimeFactory(module);
  }
}
