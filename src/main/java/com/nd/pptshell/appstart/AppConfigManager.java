/*
 * Loads the app's JSON configuration and serves values from it. init resolves the config path
 * through VersionSwitchManager, reads that asset file, parses it with Gson into AppConfig, then
 * copies the SDP, classflow, WebIM, AI and user-task app ids into ConstantUtils static fields.
 * Each getter then reads mAppConfig, mostly its extraInfo map, so init must run first. The
 * instance is created lazily under double-checked locking.
 */
package com.nd.pptshell.appstart;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.pptshell.appstart.bean.AppConfig;
import com.nd.pptshell.appstart.bean.AppIdConfig;
import com.nd.pptshell.slidemenu.version.VersionSwitchManager;
import com.nd.pptshell.thirdLogin.ThirdKeyConfig;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class AppConfigManager {

    private static final String TAG = "AppConfigManager";
    /**
     * volatile lets the double-checked locking in getInstance hand out the instance only after
     * construction finishes.
     */
    private static volatile AppConfigManager instance;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    private Context mContext;
    private AppConfig mAppConfig;

    private AppConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void init(Context context) {
        mContext = context;
        initConfigData();
        initSdpAppId();
    }

    private void initConfigData() {
        // Any read or parse exception is logged and swallowed, leaving mAppConfig unchanged (null
        // on the first call), and init still goes on to initSdpAppId.
        try {
            String path = VersionSwitchManager.getInstance(mContext).getCurrentConfigPath();
            String configStr = FileUtils.readFileFromAssert(mContext, path);
            Gson gson = new Gson();
            mAppConfig = gson.fromJson(configStr, AppConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "initConfigData Error:" + e.getMessage());
        }
    }

    private void initSdpAppId() {
        AppIdConfig appConfig = mAppConfig.appIdConfig;
        // These are process-wide static fields, so every later reader of ConstantUtils sees the
        // values from the most recent init.
        ConstantUtils.SDP_APP_ID = appConfig.sdp_app_id;
        ConstantUtils.CLASS_FLOW_SDP_APP_ID = appConfig.classflow_app_id;
        ConstantUtils.WEBIM_SDP_APP_ID = appConfig.webim_app_id;
        ConstantUtils.AI_APP_ID = appConfig.ai_app_id;
        ConstantUtils.USER_TASK_APP_ID = appConfig.usertask_app_id;
    }

    public ThirdKeyConfig getThirdKeyConfig() {
        return mAppConfig.getThirdKeyConfig();
    }

    public Map<String, String> getExtraInfo(){
        return mAppConfig.extraInfo;
    }

    public String getLocalePath() {
        Map<String, String> localeMap = mAppConfig.extraInfo;
        // Returns null when the map has no "localeConfigFile" entry.
        return localeMap.get("localeConfigFile");
    }

    public String getGrayUrl(){
        Map<String,String> extraInfo = mAppConfig.extraInfo;
        String debugUrl = extraInfo.get("debug_gray_url");
        String releaseUrl = extraInfo.get("release_gray_url");
        // Returns the release gray URL.
        return releaseUrl;
    }

    public String getShareWebSite(){
        Map<String,String> extraInfo = mAppConfig.extraInfo;
        return extraInfo.get("share_web_site");
    }

    public String getShareAppIcon(){
        Map<String,String> extraInfo = mAppConfig.extraInfo;
        return extraInfo.get("share_app_icon");
    }

    public String getOfficeWebSite(){
        Map<String,String> extraInfo = mAppConfig.extraInfo;
        //首先读取web_site,如果没有定义则使用分享网址
        String website = extraInfo.get("web_site");
        if(TextUtils.isEmpty(website)){
            website=getShareWebSite();
        }
        return website;
    }
}
