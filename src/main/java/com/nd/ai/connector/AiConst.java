package com.nd.ai.connector;

import com.nd.ai.connector.util.UcUtils;
import com.nd.pptshell.ai.AiManager;
import com.nd.pptshell.ai.EnvInfo;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Environment of the AI connector: the UC account it falls back to, the connector server and the
 * IM push settings. The environment follows the app's "env" setting (AppFactory environment).
 */
public class AiConst {

    private AiConst() {
    }

    /** Picks the AI environment from the AppFactory "env_client" value (dev, test, preproduction, else product). */
    public static void initEnv() {
        String env = environment("env_client", "product");
        if ("dev".equalsIgnoreCase(env)) {
            AiManager.setEnv(AiManager.Env.DEV);
        } else if ("test".equalsIgnoreCase(env)) {
            AiManager.setEnv(AiManager.Env.TEST);
        } else if ("pre".equalsIgnoreCase(env) || "preproduction".equalsIgnoreCase(env)) {
            AiManager.setEnv(AiManager.Env.PRE);
        } else {
            AiManager.setEnv(AiManager.Env.PRODUCT);
        }
    }

    /** The connector server's base URL (AppFactory environment "ai_connector_url"). */
    public static String getServerUrl() {
        return environment("ai_connector_url", "https://ai-connector.example");
    }

    public static String getUserId() {
        return UcUtils.getUid();
    }

    public static String getUcTokenUrl() {
        return EnvInfo.getUcTokenUrl();
    }

    public static String getDefaultUserName() {
        return EnvInfo.getDefaultUserName();
    }

    public static String getDefaultPassword() {
        return EnvInfo.getDefaultPassword();
    }

    public static String getDefaultOrgName() {
        return EnvInfo.getDefaultOrgName();
    }

    public static String getDefaultUserId() {
        return EnvInfo.getDefaultUserId();
    }

    static String environment(String key, String def) {
        try {
            String v = AppFactory.instance().getEnvironment(key);
            return v == null || v.isEmpty() ? def : v;
        } catch (Exception e) {
            return def;
        }
    }

    /** IM push settings of the connector. */
    public static class PushInfo {
        public static String getAppId() {
            return environment("ai_push_app_id", "ppt-ai");
        }

        public static String getAppKey() {
            return environment("ai_push_app_key", "ppt-ai");
        }

        public static String getServer() {
            return environment("ai_push_server", "https://im-push.example");
        }
    }
}
