/*
 * Holds the SDP app IDs for the test, beta and release builds as public static fields that are not
 * final.
 */
package com.nd.pptshell.experience.data.common;

public class Constant {
    // 授权app（测试版）
    public static String DEBUG_SDP_APP_ID = "DEBUG_SDP_APP_ID_PLACEHOLDER";
    // 授权app（Beta版）
    public static String BETA_SDP_APP_ID = "BETA_SDP_APP_ID_PLACEHOLDER";
    // 授权app（发布版）
    public static String SDP_APP_ID = "SDP_APP_ID_PLACEHOLDER";

    public Constant() {
    }
}
