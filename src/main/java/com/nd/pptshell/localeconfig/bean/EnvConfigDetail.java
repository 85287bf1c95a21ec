/*
 * Holds the settings of one environment or channel as public fields filled by Gson, mostly service
 * addresses and feature lists. Feature switches come from the JSON "switch" object and are queried
 * by SwitchKey through isSupport. getValue reads any declared field by name through reflection.
 * replaceValue overlays the non-null public fields of another detail onto this one, merging maps
 * instead of replacing them.
 */
package com.nd.pptshell.localeconfig.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nd.pptshell.App;
import com.nd.pptshell.util.AppChannelUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnvConfigDetail {

    public String env; //当前环境
    public String channel;  //当前渠道
    public String ThirdLogin_URL;   //第三方登录 url
    public String ThirdLogin_InfoList;   //第三方登录入口
    public Map<String, Integer> ThirdLogin_ChannelID_Android;   //获取 ThirdLoginId，通过此ID请求生成登录链接
    public String OrgName;
    public String K12_GATEWAY_HOST;
    public String SERVER_ROOM_HOST;
    public String DATA_COLLECT_HOST;     // 数据收集
    public String DATA_COLLECT_ACCOUNT;  // the account the data collection signs in with
    public String DATA_COLLECT_PASSWORD;
    public String LifeCycleURL;
    public String LocaleServiceURL;
    public String NDRURL;
    public String PPTServiceName;

    public String UC_RESTFUL_URL;
    public String IMCoreURL;
    public String IMCoreHookURL;

    public String UCLogin_UCVORGBaseUrl;       //同步虚拟组织基础Url
    public String VIRTUAL_ORG;          //虚拟组织信息

    public String DATA_DICTIONARY_SERVER_URL;
    public String WebIMServiceURL;
    public String WebIMExtraServiceURL;
    public String CS_SERVER_URL;
    public String GRAY_UPDATE_SERVER_URL;
    public String FEEDBACK_SERVER_URL; // user feedback and log uploads
    public List<String> Default_ThirdPlatform_List; //默认第三方平台列表
    public ArrayList<String> Support_Languages; //支持的语言
    public ArrayList<String> Support_Share; //支持的share
    public String UCLogin_BaseURL;
    public String UCLogin_CaptchaServer;
    public String UCLogin_CSSession;
    public String UCLogin_AvatarServer;
    public String UCLogin_AvatarCDNServer;
    public String UCLogin_AvatarInstance;

    public String Contact_Number; //联系电话
    public String Contact_Email; //联系邮箱
    public String LEVEL4CULTURE_HOST;
    public String PBL_PROXY_SERVER_HOST;
    public String PBL_TASK_SERVER_HOST;
    public String UC_THIRD_NEW_URL;     // ThirdsServer.UrlType; NETWORK_DISK_HOST and MYPAGE_REL_HOST: UrlKey
    public String NETWORK_DISK_HOST;
    public String MYPAGE_REL_HOST;


    /**
     * "switch" is a Java keyword, so the JSON key is mapped onto switchMap explicitly.
     */
    @SerializedName("switch")
    public Map<String, Integer> switchMap;

    public EnvConfigDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The enum constant's name is the lookup key, and a value of 0 means supported:
     * {"AI_ASSISTANT":0} gives true. A value of 1, a null value, a missing key or a missing map
     * all give false.
     */
    public boolean isSupport(SwitchKey key) {
        String name = key.name();
        return isSupport(name);
    }

    private boolean isSupport(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (switchMap != null && switchMap.size() > 0 && switchMap.containsKey(key)) {
            Integer i = switchMap.get(key);
            return i != null && i == 0;
        }
        return false;
    }

    /**
     * Any channel other than "google" is looked up under the default channel name; a missing map,
     * an empty map or a missing entry gives 0.
     */
    public int getThirdLoginChannelId() {
        if (ThirdLogin_ChannelID_Android != null && ThirdLogin_ChannelID_Android.size() > 0) {
            String channelName = AppChannelUtils.getChannelName(App.context());
            if (!"google".equals(channelName)) {
                channelName = AppChannelUtils.getDefChannelName();
            }

            Integer id = ThirdLogin_ChannelID_Android.get(channelName);
            return id == null ? 0 : id;
        }
        return 0;
    }

    /**
     * The name must exactly match a field declared in this class. The cast is unchecked, so a
     * wrong T fails at the caller's assignment rather than here; a missing field or an access
     * error returns null.
     */
    public <T> T getValue(String name) {
        try {
            Field field = getClass().getDeclaredField(name);
            if (field != null) {
                return (T) field.get(this);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Constant names double as keys in switchMap, so renaming a constant changes which JSON entry
     * it reads.
     */
    public enum SwitchKey {
        SlidingMenu_COURSEWARE,
        SlidingMenu_WEBIM,
        SlidingMenu_SHARE,
        Hidden_Courage,
        AI_ASSISTANT,
        THIRD_LOGIN;

        SwitchKey() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    //用参数中非空的属性值覆盖当前对象的对应属性，Map类型的属性做合并。
    public EnvConfigDetail replaceValue(EnvConfigDetail obj) {
        if (obj != null) {
            Field[] fields = getClass().getFields();
            for (Field f : fields) {
                try {
                    Object o = f.get(obj);
                    if (o != null) {
                        String name = f.getName();
                        if (o instanceof Map) {
                            replaceByMap(name, (Map) o);
                        } else {
                            replaceValue(name, o);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    private void replaceValue(String name, Object obj) {
        if (obj != null) {
            try {
                Field f = getClass().getField(name);
                f.set(this, obj);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty map changes nothing, and a null target gets a new HashMap; an existing target map
     * is modified in place.
     */
    private void replaceByMap(String name, Map map) {
        try {
            if (map != null && map.size() > 0) {
                Field f = getClass().getField(name);
                Object o = f.get(this);
                if (o == null) {
                    o = new HashMap();
                } else {
                    o = (Map) o;
                }

                ((Map) o).putAll(map);
                f.set(this, o);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
