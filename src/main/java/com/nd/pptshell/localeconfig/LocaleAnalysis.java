/*
 * A lazily created singleton that picks the app's channel and environment from a local config and
 * applies the merged settings to other modules. init must run first, because every other method
 * reads mContext or mCurrentConfig. It loads the timezone map, chooses a channel (PC channel, then
 * the app channel name, then "default") and an environment (PC env, then the channel's env, with
 * "locale" resolved through the region). It merges the two entries and then pushes the resulting
 * URLs and locale settings out. initBasedConfig compares the org key with the stored one and, when
 * it differs, clears login and caches.
 */
package com.nd.pptshell.localeconfig;

import android.content.Context;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.appstart.AppConfigManager;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.TimeZoneLocaleUtils;
import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.commonsdk.utils.ServerTimeUtils;
import com.nd.pptshell.localeconfig.bean.EnvConfig;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.localeconfig.bean.LocaleSpKey;
import com.nd.pptshell.localeconfig.bean.PCExt;
import com.nd.pptshell.socket.UCDefaultUtils;
import com.nd.pptshell.socket.impl.googleprotobuf.CSServerHelper;
import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.util.AppChannelUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.L10NUtil;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 地区护照多地区接口
 *
 */
public class LocaleAnalysis {
    private final String TAG = LocaleAnalysis.class.getSimpleName();
    private static LocaleAnalysis sInstance;

    private Context mContext;
    private EnvConfigDetail mCurrentConfig;

    private LocaleAnalysis() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The second null check, made inside the class lock, stops two threads that both passed the
     * first check from each creating an instance.
     */
    public static LocaleAnalysis getInstance() {
        if (sInstance == null) {
            synchronized (LocaleAnalysis.class) {
                if (sInstance == null) {
                    sInstance = new LocaleAnalysis();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Keeping the application context means this long-lived singleton does not hold the
        // caller's shorter-lived context.
        mContext = context.getApplicationContext();
        /*
         *调用AppConfigManager 接口，传递Context
         */
        AppConfigManager.getInstance().init(mContext);
        //Step1: 获取配置文件
        EnvConfig evnConfig = LocaleUtils.getInstance(mContext).getEvnConfig();
        if (evnConfig == null) {
            Log.e(TAG, "请检查配置文件是否存在，内容格式是否正确!");
        }

        // This must run before step 4, because getRegion looks the current locale up in the
        // timezone map this fills.
        initTimeZone(evnConfig);

        //Step2: 获取渠道设置PC版，直接获取渠道标识
        PCExt ext = LocaleUtils.getInstance(mContext).getPcExt();
        String pcChannelKey = "";
        String pcEvn = "";
        // The PC values are used only when both channel and env are non-empty.
        if (ext != null && !TextUtils.isEmpty(ext.channel) && !TextUtils.isEmpty(ext.env)) {
            pcChannelKey = LocaleUtils.getInstance(mContext).getChannelFromPc(ext.channel);
            pcEvn = ext.env;
        }
        //Step3: 获取当前渠道名称
        Map<String, EnvConfigDetail> channels = evnConfig.getChannels();
        Map<String, EnvConfigDetail> evns = evnConfig.getEnvs();
        String currentChannelKey = "";
        String currentEvn;
        String channelName = AppChannelUtils.getChannelName(mContext);
        // Priority: a PC channel key wins over the app's channel name. For example, if neither is
        // a key in channels, the "default" entry is used.
        if (channels.containsKey(pcChannelKey)) {
            currentChannelKey = pcChannelKey;
        } else if (channels.containsKey(channelName)) {
            currentChannelKey = channelName;
        } else {//未找到渠道，使用默认的渠道
            currentChannelKey = "default";
        }
        EnvConfigDetail chanelDetail = channels.get(currentChannelKey);
        //Step4: 获取当前渠道的环境,PC版本，直接获取环境标识
        if (!TextUtils.isEmpty(pcEvn) && evns.containsKey(pcEvn)) {
            currentEvn = pcEvn;
        } else {
            currentEvn = getEvnFromChannel(chanelDetail, evnConfig.getLocale());
        }
        EnvConfigDetail evnDetail = evns.get(currentEvn);
        //Step5: 选用渠道、环境,来启动应用
        Log.d("######", "使用渠道：" + currentChannelKey + ",环境：" + currentEvn + " 来启动应用");
        // The environment entry is combined with the channel entry. The chosen names are then
        // stored on the result so getCurrentState callers can see which were picked.
        mCurrentConfig = evnDetail.replaceValue(chanelDetail);
        mCurrentConfig.env = currentEvn;
        mCurrentConfig.channel = currentChannelKey;

        //Step6: 其它方面的初始化
        initOtherEvn();
    }

    /**
     * 根据获取的渠道配置对象获得当前环境，如果有地区映射，根据映射关系获取配置的环境，否则获取default环境
     */
    private String getEvnFromChannel(EnvConfigDetail chanelDetail, Map<String, String> localeMap) {
        String currentEvn = chanelDetail.env;
        // The match ignores case. For example, a channel env of "locale" with region "zh_CN"
        // becomes localeMap's "zh_CN" value, or the "default" value if that is empty. Any other
        // env string is returned unchanged.
        if ("locale".equalsIgnoreCase(currentEvn)) {
            String region = getRegion();
            currentEvn = localeMap.get(region);
            if (TextUtils.isEmpty(currentEvn)) {
                Log.e("######", "使用默认的区域环境");
                currentEvn = localeMap.get("default");
            }
        }

        return currentEvn;
    }

    private void initOtherEvn() {
       /*初始化ThirdsServer*/
        setThirdsServerUrl();

       /*设置语言的三级定制*/
        L10NUtil.getInstance().setLocale();

        /*Push消息服务*/
        CSServerHelper.getInstance().init(mContext);
    }

    /**
     * 组+虚拟组的标识
     */
    public String getCurrentOrgKey() {
        // For example, OrgName "abc" and VIRTUAL_ORG "v1" give "abc_v1".
        return mCurrentConfig.OrgName + "_" + mCurrentConfig.VIRTUAL_ORG;
    }

    /**
     * 初始化
     */
    public void initBasedConfig() {
        //切换组织  清除登录信息
        String currentOrg = getCurrentOrgKey();
        String oldOrg = LocaleUtils.getInstance(mContext).getString(LocaleSpKey.ORG_AND_VIRTUAL);
        if (!currentOrg.equals(oldOrg)) {
            // The login flag is dropped at once, while the account clearing runs on an io worker
            // so the caller is not blocked. Caches are cleared and the new key is stored whether
            // or not the user was logged in.
            if (App.isLogin()) {
                App.setLogin(false);

                Schedulers.io().createWorker().schedule(new Action0() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call() {
                        Log.d(TAG, "环境切换,清除登录，保证Token");
                        UCManager.getInstance().clearLogin();
                    }
                });
            }

            // 清除各组件的缓存
            UCDefaultUtils.clearCache();


            //记录当前的组+虚拟组
            LocaleUtils.getInstance(mContext).putString(LocaleSpKey.ORG_AND_VIRTUAL, currentOrg);
        }
    }

    /**
     * 获取地区值，用于确定定制的环境
     */
    public String getRegion() {
        // If the locale has no mapped region, the fallback compares short timezone names. It gives
        // "zh_CN" only when the device zone's name equals that of GMT+08:00, and "en_US"
        // otherwise.
        String region = TimeZoneLocaleUtils.timezoneMap.get(TimeZoneLocaleUtils.getLocale());

        if (TextUtils.isEmpty(region)) {
            SwitchLanguageUtil.currentSysLanguage(mContext);

            TimeZone tz = Calendar.getInstance().getTimeZone();

            String displayName = tz.getDisplayName(false, TimeZone.SHORT);
            String timeZoneName = TimeZone.getTimeZone("GMT+08:00").getDisplayName(false, TimeZone.SHORT);

            if (!TextUtils.isEmpty(displayName) && displayName.equals(timeZoneName)) {
                region = "zh_CN";
            } else {
                region = "en_US";
            }

        }
        return region;
    }

    /**
     * 初始化本地时间时区
     */
    private void initTimeZone(EnvConfig evnConfig) {
        // A missing or empty map leaves the existing entries untouched. Otherwise the map is
        // cleared before copying, so no stale entries remain.
        if (evnConfig == null || evnConfig.getTimezoneMap() == null || evnConfig.getTimezoneMap().size() <= 0) {
            Log.d(TAG, "LocaleConfig 未配置时区，使用默认配置");
            return;
        }
        TimeZoneLocaleUtils.timezoneMap.clear();
        TimeZoneLocaleUtils.timezoneMap.putAll(evnConfig.getTimezoneMap());
    }

    /**
     * 初始化ThirdsServer模块
     */
    private void setThirdsServerUrl() {
        //ThirdServer
        HashMap<String, String> thirdBaseUrlMap = new HashMap<>();
        // Each URL type name is looked up as a config key, and a missing value becomes "" so every
        // type still gets an entry.
        for (ThirdsServer.UrlType urlType : ThirdsServer.UrlType.values()) {
            String url = (String) mCurrentConfig.getValue(urlType.name());
            if (url == null) {
                url = "";
            }
            thirdBaseUrlMap.put(urlType.name(), url);
        }
        ThirdsServer.getInstance().initBaseUrl(thirdBaseUrlMap);


        //CommonSDK
        //1. set appid
        CommonSdkConstant.init(mContext, ConstantUtils.SDP_APP_ID);
        //2. set base url
        UrlKey[] commonSDKUrls = UrlKey.values();
        for (UrlKey urlKey : commonSDKUrls) {
            String localeName = urlKey.getValue();
            // A UrlKey with an empty config name is skipped, so no URL is set for it.
            if (TextUtils.isEmpty(localeName)) {
                continue;
            }
            String url = (String) mCurrentConfig.getValue(localeName);
            if (url == null) {
                url = "";
            }
            CommonSdkConstant.setUrl(urlKey, url);
        }
        //3. 获取服务器时间
        ServerTimeUtils.init();

    }

    public EnvConfigDetail getCurrentState() {
        // Returns null until init has run.
        return mCurrentConfig;
    }

    public boolean isSupport(EnvConfigDetail.SwitchKey key) {
        // Requires init, since it calls mCurrentConfig directly.
        return mCurrentConfig.isSupport(key);
    }

}
