/*
 * Holds the process-wide platform environment in a static field, which starts as PRODUCT and is
 * read by every environment switch in EnvInfo.
 */
package com.nd.pptshell.ai;

import com.nd.sdp.imapp.fix.Hack;

/**
 * AI平台管理类
 */
@SuppressWarnings("unused")
public class AiManager {

    private static Env env = Env.PRODUCT;

    public AiManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置环境
     * @param e 环境
     */
    public static void setEnv(Env e) {
        // Takes effect for later EnvInfo calls, since those read the field on every call rather
        // than caching it.
        env = e;
    }

    public static Env getEnv() {
        return env;
    }

    /**
     * 平台环境
     */
    public enum Env {
        DEV, TEST, PRE, PRODUCT;

        Env() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
