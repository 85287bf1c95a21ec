package com.nd.pptshell.thirdLogin;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The login module's server addresses, taken from the locale config (LocaleAnalysis.setThirdsServerUrl), and their
 * hand-over to the account client and the content service.
 */
public class ThirdsServer {
    private static final ThirdsServer INSTANCE = new ThirdsServer();

    /** Each name equals the EnvConfigDetail field that holds the address. */
    public enum UrlType {
        UCLogin_BaseURL,
        UC_THIRD_NEW_URL,
        UCLogin_CSSession,
        UCLogin_CaptchaServer,
        UCLogin_AvatarServer,
        UCLogin_AvatarCDNServer,
        UCLogin_AvatarInstance,
        UCLogin_UCVORGBaseUrl,
        ThirdLogin_InfoList,
        ThirdLogin_URL,
        LifeCycleURL,
        /** The release org name, which third-party logins name (not an address). */
        OrgName
    }

    private final Map<String, String> urls = new HashMap<String, String>();

    public static ThirdsServer getInstance() {
        return INSTANCE;
    }

    public synchronized void initBaseUrl(HashMap<String, String> map) {
        urls.clear();
        urls.putAll(map);
    }

    public synchronized String getHostUrl(UrlType type) {
        String url = urls.get(type.name());
        return url == null ? "" : url;
    }

    /**
     * Points the account client and the content service at the configured servers.
     */
    public void awsLogin(Context context) {
        AppContextUtils.init(context);
        UCManager.getInstance().setBaseUrl(getHostUrl(UrlType.UCLogin_BaseURL));
        UCManager.getInstance().setCSSessionUrl(getHostUrl(UrlType.UCLogin_CSSession));
        UCManager.getInstance().setCaptchaBaseUrl(getHostUrl(UrlType.UCLogin_CaptchaServer));
        UCManager.getInstance().setCSBaseUrl(getHostUrl(UrlType.UCLogin_AvatarServer));
        CsManager.setContentBaseUrl(getHostUrl(UrlType.UCLogin_AvatarServer));
        CsManager.setContentDownBaseUrl(getHostUrl(UrlType.UCLogin_AvatarCDNServer));
    }

    public String getReleaseOrgName() {
        return getHostUrl(UrlType.OrgName);
    }

    public String getThirdsListUrl() {
        return getHostUrl(UrlType.ThirdLogin_InfoList);
    }

    public String getThirdsLoginUrl() {
        return getHostUrl(UrlType.ThirdLogin_URL);
    }

    public String getAvatarUrl() {
        return getHostUrl(UrlType.UCLogin_AvatarCDNServer);
    }
}
