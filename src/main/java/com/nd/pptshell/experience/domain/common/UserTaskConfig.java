/*
 * Static holder for task-system settings. init overwrites all three values together, and the
 * getters read them from anywhere. Until init runs, the app id and org name stay null and
 * scheduling defaults to true.
 */
package com.nd.pptshell.experience.domain.common;

/**
 *
 * 任务系统配置类 <br>
 */

public class UserTaskConfig {
    private static boolean isSchedule = true;
    private static String sdpAppId;
    private static String orgName;

    public UserTaskConfig() {

    }

    public static void init(String sdpAppId, String orgName, boolean isSchedule) {
        UserTaskConfig.sdpAppId = sdpAppId;
        UserTaskConfig.orgName = orgName;
        UserTaskConfig.isSchedule = isSchedule;
    }

    public static boolean isIsSchedule() {
        return isSchedule;
    }

    public static String getSdpAppId() {
        return sdpAppId;
    }

    public static String getOrgName() {
        return orgName;
    }
}
