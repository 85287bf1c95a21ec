package com.nd.pptshell;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nd.pptshell";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.5.0.0";
    public static final int VERSION_ID = 5;
  public static final boolean DEVELOP = Boolean.parseBoolean("false");
  public static final boolean QA_TEST = Boolean.parseBoolean("true");
  public static final boolean LOG_UPLOAD_TO_SERVER = Boolean.parseBoolean("true");
  public static final boolean IS_RELEASE_KEYSTORE = Boolean.parseBoolean("false");
  public static final boolean ENV_PRODUCT = Boolean.parseBoolean("true");
}
