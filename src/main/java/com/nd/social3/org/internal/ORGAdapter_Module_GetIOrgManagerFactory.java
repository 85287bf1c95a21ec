package com.nd.social3.org.internal;

import dagger.internal.Factory;
import com.nd.social3.org.IOrgManager;

public final class ORGAdapter_Module_GetIOrgManagerFactory implements Factory<IOrgManager> {
  private final ORGAdapter.Module module;

  public ORGAdapter_Module_GetIOrgManagerFactory(ORGAdapter.Module module) {
    this.module = module;
  }

  @Override
  public IOrgManager get() {
    return module.getIOrgManager();
  }

  public static Factory<IOrgManager> create(ORGAdapter.Module module) {
    return new ORGAdapter_Module_GetIOrgManagerFactory(module);
  }
}
