// Stand-in for the maker's ent SDK (com.nd.ent): the Dagger factory of EntAppContext.Module.getAppContext, in the generated form.
package com.nd.ent;

import dagger.internal.Factory;
import android.content.Context;

public final class EntAppContext_Module_GetAppContextFactory implements Factory<Context> {
  private final EntAppContext.Module module;

  public EntAppContext_Module_GetAppContextFactory(EntAppContext.Module module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return module.getAppContext();
  }

  public static Factory<Context> create(EntAppContext.Module module) {
    return new EntAppContext_Module_GetAppContextFactory(module);
  }
}
