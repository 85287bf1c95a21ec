// Stand-in for the maker's UC account client: a session from the account service (id, key, whether a captcha is needed).
package com.nd.smartcan.accountclient.model;

public class SessionResult {
    private final String sessionId;
    private final String sessionKey;
    private final boolean normal;

    public SessionResult(String sessionId, String sessionKey, boolean normal) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.normal = normal;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /** False when the service asks for the identify code (captcha) with this session. */
    public boolean isNormal() {
        return normal;
    }
}
