package com.nd.social3.org.internal.di;

import dagger.internal.Factory;
import com.nd.social3.org.internal.http_dao.HttpDao;

public final class OrgModule_GetHttpDaoFactory implements Factory<HttpDao> {
  private final OrgModule module;

  public OrgModule_GetHttpDaoFactory(OrgModule module) {
    this.module = module;
  }

  @Override
  public HttpDao get() {
    return module.getHttpDao();
  }

  public static Factory<HttpDao> create(OrgModule module) {
    return new OrgModule_GetHttpDaoFactory(module);
  }
}
