/*
 * Immutable settings for the statistics module, built through the nested Builder. The private
 * constructor copies every builder field and then replaces an empty UC host, org name, account,
 * password or collection host with a built-in default. appId and deviceId get no default, and
 * isDebug defaults to false. newBuilder(copy) seeds a builder from an existing configuration, so a
 * caller can change a few fields and build a new instance without touching the original.
 */
package com.nd.pptshell.statistics;

import android.text.TextUtils;

public class Configuration {

    private String ucHost;
    private String collectionHost;
    private String ucOrgName;
    private String ucAccount;
    private String ucPassword;
    private boolean isDebug;
    private String appId;
    private String deviceId;

    private Configuration() {

    }

    private Configuration(Builder builder) {
        this.ucHost = builder.ucHost;
        this.ucOrgName = builder.ucOrgName;
        this.ucAccount = builder.ucAccount;
        this.ucPassword = builder.ucPassword;
        this.collectionHost = builder.collectionHost;
        this.isDebug = builder.isDebug;
        this.appId = builder.appId;
        this.deviceId = builder.deviceId;

        // Defaults are applied after the copy, and TextUtils.isEmpty treats null and "" the same;
        // for example, ucHost("") still yields the default host.
        ucHost = TextUtils.isEmpty(ucHost) ? "https://account-center.example" : ucHost;
        ucOrgName = TextUtils.isEmpty(ucOrgName) ? "org_esp_app_aws" : ucOrgName;
        ucAccount = TextUtils.isEmpty(ucAccount) ? "uc-account@mail.example" : ucAccount;
        ucPassword = TextUtils.isEmpty(ucPassword) ? "UC_PASSWORD_PLACEHOLDER" : ucPassword;
        collectionHost = TextUtils.isEmpty(collectionHost) ? "https://data-collect.example" : collectionHost;
    }

    public String getUcHost() {
        return ucHost;
    }

    public String getUcOrgName() {
        return ucOrgName;
    }

    public String getUcAccount() {
        return ucAccount;
    }

    public String getUcPassword() {
        return ucPassword;
    }

    public String getCollectionHost() {
        return collectionHost;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The getters return values that already have defaults applied, so the new builder carries
     * those defaults explicitly, while appId and deviceId are copied as they are and may be null.
     */
    public static Builder newBuilder(Configuration copy) {
        Builder builder = new Builder();
        builder.ucHost = copy.getUcHost();
        builder.ucOrgName = copy.getUcOrgName();
        builder.ucAccount = copy.getUcAccount();
        builder.ucPassword = copy.getUcPassword();
        builder.collectionHost = copy.getCollectionHost();
        builder.isDebug = copy.isDebug();
        builder.appId = copy.getAppId();
        builder.deviceId = copy.getDeviceId();
        return builder;
    }


    /**
     * Fields start as null or false, and each setter returns this for chaining; every build call
     * creates a separate Configuration from the current values.
     */
    public static final class Builder {
        private String ucHost;
        private String collectionHost;
        private String ucOrgName;
        private String ucAccount;
        private String ucPassword;
        private boolean isDebug;
        private String appId;
        private String deviceId;

        private Builder() {
        }

        public Builder ucHost(String val) {
            ucHost = val;
            return this;
        }

        public Builder ucOrgName(String val) {
            ucOrgName = val;
            return this;
        }

        public Builder ucAccount(String val) {
            ucAccount = val;
            return this;
        }

        public Builder ucPassword(String val) {
            ucPassword = val;
            return this;
        }

        public Builder collectionHost(String val) {
            collectionHost = val;
            return this;
        }

        public Builder isDebug(boolean val) {
            isDebug = val;
            return this;
        }

        public Builder appId(String val) {
            appId = val;
            return this;
        }

        public Builder deviceId(String dId) {
            deviceId = dId;
            return this;
        }

        /**
         * Defaulting happens here, inside the constructor, not in the setters.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }

}
