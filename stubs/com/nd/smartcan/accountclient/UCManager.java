// Stand-in for the maker's UC account client: sessions, captcha, login, register, reset and user records against the account service (AccountServer here).
package com.nd.smartcan.accountclient;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import org.json.JSONObject;

public class UCManager {
    private static final UCManager INSTANCE = new UCManager();

    private UCEnv env = UCEnv.Product;
    private String baseUrl;
    private String csSessionUrl;
    private String captchaBaseUrl;
    private volatile CurrentUser currentUser;

    public static UCManager getInstance() {
        return INSTANCE;
    }

    public void init(UCManagerConfiguration configuration) {
        env = configuration.getEnv();
    }

    public UCEnv getEnv() {
        return env;
    }

    /** Set as the process starts (the app's context is known by then): the user signed in before is restored from the app's storage. */
    public void setBaseUrl(String url) {
        baseUrl = url;
        android.content.SharedPreferences p = store();
        if (currentUser == null && p != null && p.contains("uid")) {
            currentUser = new CurrentUser(p.getLong("uid", 0L), new com.nd.smartcan.accountclient.core.MacToken(p.getString("access_token", null),
                    p.getString("mac_key", null), p.getString("mac_algorithm", null), p.getString("refresh_token", null), p.getString("expires_at", null)),
                    !p.contains("platform_type") ? null : new ThirdLoginParam.LoginParamBuilder().setPlatFormType(p.getString("platform_type", null))
                    .setAppKey(p.getString("app_key", null)).setAppSecret(p.getString("app_secret", null)).setRedirectURL(p.getString("redirect_url", null)).build());
        }
    }

    /** The app's storage for the signed-in user; null before the app gave its context (the user is then kept in memory only). */
    private static android.content.SharedPreferences store() {
        android.content.Context c = com.nd.smartcan.frame.util.AppContextUtils.getContext();
        return c == null ? null : c.getSharedPreferences("uc_current_user", android.content.Context.MODE_PRIVATE);
    }

    String getBaseUrl() {
        return baseUrl;
    }

    public void setCSSessionUrl(String url) {
        csSessionUrl = url;
    }

    public void setCaptchaBaseUrl(String url) {
        captchaBaseUrl = url;
    }

    /** The content service's upload address; avatars are read from its download host (CsManager), so it is not kept. */
    public void setCSBaseUrl(String url) {
    }

    /** A new session of the given UCSessionType value; isNormal() is false when the service wants a captcha. */
    public SessionResult getSession(int sessionType) throws AccountException {
        JSONObject o = UcHttp.call("POST", baseUrl + "session", UcHttp.json("session_type", sessionType), null);
        return new SessionResult(o.optString("session_id"), o.optString("session_key"),
                !o.optBoolean("identify_code_required"));
    }

    public String getIdentifyCodeUri(String sessionId) {
        return (captchaBaseUrl != null ? captchaBaseUrl : baseUrl) + "sessions/" + sessionId + "/identify_code";
    }

    /** Logs in on a worker thread; the callback runs on the main thread. */
    public void login(final String account, final String password, LoginOptions options, final String orgName,
                      final String sessionId, final String sessionKey, final String identifyCode,
                      final LoginCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject o = UcHttp.call("POST", baseUrl + "tokens", UcHttp.json(
                            "login_name", account,
                            "password", UCUtil.encryptMD5WithSalt(password),
                            "org_name", orgName,
                            "session_id", sessionId,
                            "identify_code", identifyCode), null);
                    LoginResult r = LoginResult.fromJson(o);
                    final CurrentUser user = new CurrentUser(r.getUserId(), r.toMacToken(), null);
                    setCurrentUser(user);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(user);
                        }
                    });
                } catch (final AccountException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        }, "uc-login").start();
    }

    /** Makes the token of a third-party login the current user. */
    public void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo info, IThirdLoginParam param) {
        setCurrentUser(new CurrentUser(result.getUserId(), result.toMacToken(), param));
    }

    /** Keeps the signed-in user, with the third platform it signed in through (in memory and in the app's storage) and tells the app's components of the sign-in or sign-out. */
    private void setCurrentUser(CurrentUser user) {
        CurrentUser old = currentUser;
        currentUser = user;
        android.content.SharedPreferences p = store();
        if (p != null && user == null) {
            p.edit().clear().commit();
        } else if (p != null) {
            com.nd.smartcan.accountclient.core.MacToken t = user.getMacToken();
            IThirdLoginParam third = user.getThirdLoginParam();
            p.edit().clear().putLong("uid", user.getUserId()).putString("access_token", t.getAccessToken()).putString("mac_key", t.getMacKey())
                    .putString("mac_algorithm", t.getMacAlgorithm()).putString("refresh_token", t.getRefreshToken()).putString("expires_at", t.getExpiresAt()).commit();
            if (third != null) {
                p.edit().putString("platform_type", third.getPlatformType()).putString("app_key", third.getAppKey())
                        .putString("app_secret", third.getAppSecret()).putString("redirect_url", third.getRedirectURL()).commit();
            }
        }
        MapScriptable<String, Object> param = new MapScriptable<>();
        if (user != null) {
            param.put("uid", user.getUserId());
            AppFactory.instance().loginEvent(param);
        } else if (old != null) {
            param.put("uid", old.getUserId());
            AppFactory.instance().logOutEvent(param);
        }
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public long getCurrentUserId() {
        CurrentUser u = currentUser;
        return u == null ? 0L : u.getUserId();
    }

    public boolean isGuest() {
        return currentUser == null;
    }

    /** Drops the local login and revokes its token on the service (in the background). */
    public void logoutForce() {
        final CurrentUser u = currentUser;
        setCurrentUser(null);
        if (u != null && baseUrl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        UcHttp.call("DELETE", baseUrl + "tokens/" + u.getMacToken().getAccessToken(), null, u.getMacToken());
                    } catch (AccountException e) {
                        android.util.Log.w("UCManager", "logout: " + e.getMessage());
                    }
                }
            }, "uc-logout").start();
        }
    }

    public void clearLogin() {
        setCurrentUser(null);
    }

    public User getUserById(long uid, String realm, boolean withExtInfo) throws DaoException {
        try {
            return fetchUser(uid, withExtInfo);
        } catch (AccountException e) {
            throw new DaoException(e);
        }
    }

    User fetchUser(long uid, boolean withExtInfo) throws AccountException {
        CurrentUser u = currentUser;
        return User.fromJson(UcHttp.call("GET", baseUrl + "users/" + uid + (withExtInfo ? "?$extinfo=true" : ""),
                null, u == null ? null : u.getMacToken()));
    }

    /** The avatar address the content service's download host serves for a user. */
    public String getAvatarWithUid(long uid, String realm, int size) throws AccountException {
        return CsManager.getRealAvatar(uid, realm, size);
    }

    public void sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode) throws AccountException {
        UcHttp.call("POST", baseUrl + "sms_codes", UcHttp.json("mobile", mobile, "org_name", orgName,
                "op_type", type.getValue(), "country_code", countryCode), null);
    }

    public User registerUser(String mobile, String password, String smsCode, String orgName, String realm,
                             String orgUserCode, String nickName, long nodeId, String countryCode) throws AccountException {
        return User.fromJson(UcHttp.call("POST", baseUrl + "users", UcHttp.json("mobile", mobile,
                "password", UCUtil.encryptMD5WithSalt(password), "sms_code", smsCode, "org_name", orgName,
                "nick_name", nickName, "node_id", nodeId, "country_code", countryCode), null));
    }

    public User registerUserByEmail(String email, String password, String orgName, String sessionId,
                                    String sessionKey) throws AccountException {
        return User.fromJson(UcHttp.call("POST", baseUrl + "users/email", UcHttp.json("email", email,
                "password", UCUtil.encryptMD5WithSalt(password), "org_name", orgName, "session_id", sessionId), null));
    }

    public void resetPassword(String mobile, String password, String smsCode, String orgName) throws AccountException {
        UcHttp.call("PUT", baseUrl + "users/password/actions/reset", UcHttp.json("mobile", mobile,
                "new_password", UCUtil.encryptMD5WithSalt(password), "sms_code", smsCode, "org_name", orgName), null);
    }

    public void resetPasswordByEmail(String email, String orgName, String sessionId, String sessionKey) throws AccountException {
        UcHttp.call("POST", baseUrl + "users/password/actions/reset_by_email", UcHttp.json("email", email,
                "org_name", orgName, "session_id", sessionId), null);
    }
}
