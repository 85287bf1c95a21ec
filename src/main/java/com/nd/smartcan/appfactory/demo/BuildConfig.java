package com.nd.smartcan.appfactory.demo;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public BuildConfig() {
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.ppt3d";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nd";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.2.12";
  // Fields from build type: release
  public static final String signPublicKey = "release_store_public_key_str";
    public static final Boolean StrictMode  = Boolean.valueOf("false");
    public static final Boolean StrictMode_Network  = Boolean.valueOf("false");
    public static final Boolean StrictMode_DiskRead  = Boolean.valueOf("false");
    public static final Boolean StrictMode_DiskWrite  = Boolean.valueOf("false");
    public static final Boolean StrictMode_PenaltyDialog  = Boolean.valueOf("false");
    public static final Boolean StrictMode_PenaltyFlashScreen  = Boolean.valueOf("false");
    public static final Boolean StrictMode_PenaltyDropBox  = Boolean.valueOf("false");
    public static final Boolean StrictMode_ActivityLeaks  = Boolean.valueOf("false");
    public static final Boolean StrictMode_LeakedSqlLiteObjects  = Boolean.valueOf("false");
    public static final Boolean StrictMode_LeakedClosableObjects  = Boolean.valueOf("false");
    public static final Boolean StrictMode_LeakedRegistrationObjects  = Boolean.valueOf("false");
    public static final Boolean StrictMode_FileUriExposure  = Boolean.valueOf("false");
    public static final Boolean StrictMode_CleartextNetwork  = Boolean.valueOf("false");
    public static final Boolean StrictMode_ContentUriWithoutPermission  = Boolean.valueOf("false");
    public static final Boolean StrictMode_CustomSlowCalls  = Boolean.valueOf("false");
    public static final Boolean StrictMode_ResourceMismatches  = Boolean.valueOf("false");
}
