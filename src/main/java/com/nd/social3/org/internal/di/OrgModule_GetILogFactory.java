package com.nd.social3.org.internal.di;

import dagger.internal.Factory;
import com.nd.ent.ILog;

public final class OrgModule_GetILogFactory implements Factory<ILog> {
  private final OrgModule module;

  public OrgModule_GetILogFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public ILog get() {
    return module.getILog();
  }

  public static Factory<ILog> create(OrgModule module) {
    return new OrgModule_GetILogFactory(module);
  }
}
