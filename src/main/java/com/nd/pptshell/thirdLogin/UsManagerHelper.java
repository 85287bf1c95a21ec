/*
 * Gives two ways to reach the UCManager singleton, one that first applies the server addresses
 * through ThirdsServer and one that returns it unchanged.
 */
package com.nd.pptshell.thirdLogin;

import com.nd.smartcan.accountclient.UCManager;

public class UsManagerHelper {
    /**
     * Ordered by EnvironmentType value 0 to 6, with the seventh entry covering Nd.
     */
    private static String[] OrgNames = new String[] {
            "org_esp_app_prod",    // 线下环境
            "org_esp_app_prod",    // 线上测试环境
            "org_esp_app_prod",    // 线上环境
            "org_esp_app_preprod", // 预生产环境
            "org_esp_app_awsca",
            "org_esp_app_aws",    // 新加坡环境
            "ND" };				   // nd环境

    /**
     * 获取UcManager，
     * 先调用 awsLogin 设定hosturl地址
     *
     * @return UCManager
     */
    public static UCManager getUcChecked() {
        // Runs on every call, so the host addresses are set again each time.
        ThirdsServer.getInstance().awsLogin(ThirdsInit.getAppContext());
        return UCManager.getInstance();
    }

    /**
     * 获取UcManager，不设定hosturl地址
     *
     * @return UCManager
     */
    public static UCManager getUcNotChecked() {
        return UCManager.getInstance();
    }
}
