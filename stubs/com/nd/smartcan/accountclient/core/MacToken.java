// Stand-in for the maker's UC account client: the MAC token of a signed-in user.
package com.nd.smartcan.accountclient.core;

import java.util.Date;

public class MacToken {
    private String accessToken;
    private String macKey;
    private final String macAlgorithm;
    private final String refreshToken;
    private final String expiresAt;
    private Date expireAt;

    public MacToken() {
        this(null, null, null, null, null);
    }

    public MacToken(String accessToken, String macKey, String macAlgorithm, String refreshToken, String expiresAt) {
        this.accessToken = accessToken;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public Date getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(Date expireAt) {
        this.expireAt = expireAt;
    }
}
