package com.nd.social3.org.uid;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.nd.social3.org.uid";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String mPomVersion = "60";
    public static final String mGitRevision = "363";
    public static final String mGitHeadShortSha = "0ca319a";
    public static final String mGitHeadSha = "0ca319a90934ed9e5a3a615e90e8a5af8e9ec86a";
    public static final String mVersionName = "0.6.3";
    public static final String mSdpBuildBranch = "unknown";
}
