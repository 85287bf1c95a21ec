/*
 * Keeps the app's chosen configuration entry in private SharedPreferences as Gson JSON and lists
 * the selectable entries from an XML resource. getCurrentConfigPath reads the stored entry and
 * falls back to a path from the manifest meta-data, or to a built-in path when that is empty.
 * switchVersion clears another preference store, saves the new entry and restarts the app, so the
 * choice takes effect on the next launch. One instance is created from the first caller's context
 * and keeps that caller's application context.
 */
package com.nd.pptshell.slidemenu.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.pptshell.R;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用配置管理类
 */

public class VersionSwitchManager {
    private static VersionSwitchManager instance;

    private Context mContext;

    private static final String DEF_APP_CONFIG_META = "DEF_APP_CONFIG";
    private static final String DEF_APP_CONFIG_PATH = "app_config/config.json";
    private SharedPreferences mConfigSp;
    private static final String APP_CONFIG_SP_NAME = "APP_CONFIG_SP_NAME";
    private static final String APP_CONFIG_KEY = "PPT_APP_CONFIG_OBJ";

    public static VersionSwitchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VersionSwitchManager.class) {
                if (instance == null) {
                    instance = new VersionSwitchManager(context);
                }
            }
        }
        return instance;
    }

    private VersionSwitchManager(Context context) {
        // Holding the application context rather than an activity keeps the static instance from
        // holding a screen alive.
        mContext = context.getApplicationContext();
        mConfigSp = context.getSharedPreferences(APP_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDefConfigPath() {
        String path = CommonUtils.getMetaValue(mContext, DEF_APP_CONFIG_META);
        if (TextUtils.isEmpty(path)) {
            path = DEF_APP_CONFIG_PATH;
        }
        return path;
    }

    public VersionConfigInfo getCurrentConfig() {
        // Nothing stored yields null, and so does JSON that Gson cannot parse, since the exception
        // is caught.
        String infoStr = mConfigSp.getString(APP_CONFIG_KEY, "");
        VersionConfigInfo config = null;
        if (!TextUtils.isEmpty(infoStr)) {
            try {
                config = new Gson().fromJson(infoStr, VersionConfigInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public String getCurrentConfigPath() {
        VersionConfigInfo config = getCurrentConfig();
        if (config != null && !TextUtils.isEmpty(config.getConfig())) {
            return config.getConfig();
        }
        return getDefConfigPath();
    }

    public void setVersionConfig(VersionConfigInfo config) {
        // Entries without a config path are not saved, so the previously stored entry stays.
        if (config != null && !TextUtils.isEmpty(config.getConfig())) {
            try {
                String objStr = new Gson().toJson(config);
                mConfigSp.edit().putString(APP_CONFIG_KEY, objStr).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void switchVersion(VersionConfigInfo config) {
        try {
            new SharedPreferencesUtil(mContext).clear(); // 清除已保存的Factory 配置信息
            // 修改版本配置文件路径
            setVersionConfig(config);
            // apply() writes to disk asynchronously, and the restart follows after a 200 ms pause.
            // Any exception along the way is only printed, so the app may not restart.
            Thread.sleep(200);
            SwitchLanguageUtil.restart(mContext); // 重启应用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取配置列表
     */
    public List<VersionConfigInfo> getConfigList() {
        List<VersionConfigInfo> list = new ArrayList<>();
        XmlResourceParser xmlParser = mContext.getResources().getXml(R.xml.version_switch_config);
        // A parse or read error ends the loop, and the items collected so far are returned.
        try {
            int eventType = xmlParser.getEventType();
            VersionConfigInfo mInfo = null;
            // Each item is created at its start tag and added at its end tag, with attributes read
            // without a namespace. Example: an item named default whose config attribute is x is
            // stored with getDefConfigPath() instead of x.
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        if ("item".equals(xmlParser.getName())) {
                            String name = xmlParser.getAttributeValue(null, "name");
                            String text = xmlParser.getAttributeValue(null, "text");
                            String config = xmlParser.getAttributeValue(null, "config");

                            if ("default".equals(name)) { // 对于默认项，直接获取meta data中的config地址
                                config = getDefConfigPath();
                            }
                            mInfo = new VersionConfigInfo(name, text, config);
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        if ("item".equals(xmlParser.getName()) && mInfo != null) {
                            list.add(mInfo);
                        }
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed in finally, so it is released on both success and error.
            xmlParser.close();
        }
        return list;
    }
}
