// Stand-in for the maker's UC account client: the token answer of a login (or the failure that replaced it).
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.IConverter;

import org.json.JSONObject;

public class LoginResult {
    private long userId;
    private String accessToken;
    private String macKey;
    private String macAlgorithm;
    private String refreshToken;
    private String expiresAt;
    private AccountException exception;

    public static LoginResult fromJson(JSONObject o) {
        LoginResult r = new LoginResult();
        r.userId = o.optLong("user_id");
        r.accessToken = o.optString("access_token", null);
        r.macKey = o.optString("mac_key", null);
        r.macAlgorithm = o.optString("mac_algorithm", null);
        r.refreshToken = o.optString("refresh_token", null);
        r.expiresAt = o.optString("expires_at", null);
        return r;
    }

    public long getUserId() {
        return userId;
    }

    public MacToken toMacToken() {
        return new MacToken(accessToken, macKey, macAlgorithm, refreshToken, expiresAt);
    }

    public AccountException getException() {
        return exception;
    }

    public void setException(AccountException exception) {
        this.exception = exception;
    }

    /** Turns the service's token answer into a LoginResult. */
    public static class LoginResultConverter implements IConverter<LoginResult> {
        @Override
        public LoginResult convert(String body) throws Exception {
            return fromJson(new JSONObject(body));
        }
    }
}
