/*
 * Resolves per-environment settings for the AI platform: token, chat, control and skill endpoints,
 * plus default account values. Each switch reads AiManager's current environment on every call, so
 * results follow AiManager.setEnv. The four URL getters each pass their chosen URL as the default
 * argument of AppFactory's getEnvironment under a fixed key. getSkillHost builds on getSkillUrl.
 */
package com.nd.pptshell.ai;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 环境信息类
 */
public class EnvInfo {

    public EnvInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getSdpAppId() {
        return "YOUR_SDP_APP_ID";
    }


    public static String getUcTokenUrl() {
        String uc;
        // DEV, TEST and PRE all choose the same beta token endpoint; only PRODUCT, reached through
        // default, differs.
        switch (AiManager.getEnv()) {
            case DEV:
                uc = "https://uc-beta.example/v0.9/tokens";
                break;
            case TEST:
                uc = "https://uc-beta.example/v0.9/tokens";
                break;
            case PRE: {
                uc = "https://uc-beta.example/v0.9/tokens";
            }
            break;
            default:
                uc = "https://uc.example/v0.9/tokens";
        }
        return AppFactory.instance().getEnvironment("ai_uc_token_url", uc);
    }

    public static String getDefaultUserName() {
        return "user@example.com";
    }

    public static String getDefaultUserId() {
        String userId;
        // All non-production environments share one user id, and PRODUCT takes the default branch.
        switch (AiManager.getEnv()) {
            case DEV:
                userId = "2082994805";
                break;
            case TEST:
                userId = "2082994805";
                break;
            case PRE: {
                userId = "2082994805";
            }
            break;
            default:
                userId = "2005730927";
        }
        return userId;
    }

    public static String getDefaultPassword() {
        return "YOUR_PASSWORD";
    }

    public static String getDefaultOrgName() {
        String orgName;
        // DEV and TEST fall through to PRE, so all three share the preprod organisation name.
        switch (AiManager.getEnv()) {
            case DEV:
            case TEST:
            case PRE: {
                orgName = "org_esp_app_preprod";
            }
            break;
            default: {
                orgName = "org_esp_app_prod";
            }
            break;
        }
        return orgName;
    }

    public static String getSmartPigChatUrl() {
        return AppFactory.instance().getEnvironment("ai_chat_url", "https://chat.example");
    }

    public static String getPersonalChatUrl() {
        String url;
        // Unlike the token URL, each environment here gets its own control host.
        switch (AiManager.getEnv()) {
            case DEV:
                url = "http://control-dev.example";
                break;
            case TEST:
                url = "http://control-debug.example";
                break;
            case PRE: {
                url = "https://control-beta.example";
            }
            break;
            default:
                url = "https://control.example";
        }
        return AppFactory.instance().getEnvironment("ai_control_url", url);
    }

    public static String getSkillUrl() {
        String url;
        switch (AiManager.getEnv()) {
            case DEV:
                url = "http://cmd-dev.example";
                break;
            case TEST:
                url = "http://cmd-debug.example";
                break;
            case PRE: {
                url = "https://cmd-beta.example";
            }
            break;
            default:
                url = "https://cmd.example";
        }
        return AppFactory.instance().getEnvironment("ai_skill_url", url);
    }

    public static String getSkillHost() {
        return getSkillUrl().replace("http://", "").replace("https://", "");
    }

}
