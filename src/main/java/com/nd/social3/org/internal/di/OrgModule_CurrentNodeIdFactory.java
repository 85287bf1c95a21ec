package com.nd.social3.org.internal.di;

import dagger.internal.Factory;

public final class OrgModule_CurrentNodeIdFactory implements Factory<Long> {
  private final OrgModule module;

  public OrgModule_CurrentNodeIdFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return module.currentNodeId();
  }

  public static Factory<Long> create(OrgModule module) {
    return new OrgModule_CurrentNodeIdFactory(module);
  }
}
