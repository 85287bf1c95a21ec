/*
 * Maps the environment reported by AiManager.getEnv() to fixed addresses for two services, with
 * one method giving the full URL with scheme and another giving the bare skill host name.
 */
package com.nd.pptshell.ai.util;

import com.nd.pptshell.ai.AiManager;

public class ConstUtils {
    public static String getSmartPigHost() {
        // Only DEV, PRE and PRODUCT are matched; any other value falls out of the switch to the
        // production address below.
        switch (AiManager.getEnv()) {
            case DEV:
                return "http://smartpig-dev.example";
            case PRE:
                return "https://smartpig-beta.example";
            case PRODUCT:
                return "https://smartpig.example";
        }
        return "https://smartpig.example";
    }

    public static String getSkillHostUrl() {
        switch (AiManager.getEnv()) {
            case DEV:
                return "http://skill-dev.example";
            case PRE:
                return "https://skill-beta.example";
            case PRODUCT:
                return "https://skill.example";
        }
        return "https://skill.example";
    }

    /**
     * Returns the same three hosts as getSkillHostUrl but without the scheme, so a host change has
     * to be made in both methods to keep them in step.
     */
    public static String getSkillHost() {
        switch (AiManager.getEnv()) {
            case DEV:
                return "skill-dev.example";
            case PRE:
                return "skill-beta.example";
            case PRODUCT:
                return "skill.example";
        }
        return "skill.example";
    }
}
