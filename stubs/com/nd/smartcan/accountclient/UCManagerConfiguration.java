// Stand-in for the maker's UC account client: options given to UCManager.init.
package com.nd.smartcan.accountclient;

public class UCManagerConfiguration {
    private final UCEnv env;

    private UCManagerConfiguration(UCEnv env) {
        this.env = env;
    }

    public static UCManagerConfiguration createDefault() {
        return new UCManagerConfiguration(UCEnv.Product);
    }

    public UCEnv getEnv() {
        return env;
    }
}
