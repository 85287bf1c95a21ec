/*
 * Builds one fixed configuration tree of nested LinkedHashMap and ArrayList objects and returns
 * its root from createMap, which IJsonMapCreator requires. A local Stack tracks which container is
 * being filled. Pushing a child inserts it into its parent and also makes it the target of the
 * puts and adds that follow. Popping returns to the parent. The two private helpers fill the i18n
 * and language_default maps after createMap has inserted and pushed them, so they only change the
 * map they are given. Each call creates new containers, so calls and instances share no state.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Build G_app_config class
 */
public class G_app_config implements IJsonMapCreator {
    /**
     * The builder holds no fields, so one instance can be reused for any number of createMap
     * calls.
     */
    public G_app_config() {
        // Boolean.FALSE unboxes to false, so the print below never runs; the statement only gives
        // the class a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建对象Map
     *
     * @return Map
     */
    @Override
    public Map<String, Object> createMap() {
        // Stack.push returns its argument, so one expression both stores the child and makes it
        // current. When the method returns, the stack must hold only the root, so each push needs
        // exactly one matching pop. A missing or extra pop sends later entries into the wrong
        // container, or throws ClassCastException when an ArrayList on top is cast to Map. Each
        // capacity argument equals the number of entries that container receives, for example 32
        // top-level keys for the root and 18 for the android item (2 + 15 strictMode keys +
        // versionMinSdk). The capacities only presize the containers and never limit their
        // content.
        Stack<Object> stackForMap = new Stack<>();

        // In "parent.put(key, stackForMap.push(child))" the parent is taken from the stack before the child is pushed
        stackForMap.push(new LinkedHashMap<>(32));
        ((Map) stackForMap.peek()).put("android", stackForMap.push(new ArrayList<>(1)));
        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(18)));
        ((Map) stackForMap.peek()).put("android_lancher_icon", "");
        ((Map) stackForMap.peek()).put("notice", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_ActivityLeaks", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_CleartextNetwork", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_ContentUriWithoutPermission", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_CustomSlowCalls", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_FileUriExposure", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_LeakedClosableObjects", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_LeakedRegistrationObjects", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_LeakedSqlLiteObjects", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_ResourceMismatches", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_disk_read", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_disk_write", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_network", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_penaltyDialog", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_penaltyDropBox", "");
        ((Map) stackForMap.peek()).put("strictMode.open_strictmode_penaltyFlashScreen", "");
        ((Map) stackForMap.peek()).put("versionMinSdk", "");

        // The android value is a list that holds one map. Both the map and the list were pushed,
        // so two pops are needed to reach the root, where the next put must land.
        stackForMap.pop(); // pop android item
        stackForMap.pop(); // pop android

        ((Map) stackForMap.peek()).put("appid", "");
        ((Map) stackForMap.peek()).put("assemble_mode", "");
        ((Map) stackForMap.peek()).put("build_time", 1520843275955L);
        ((Map) stackForMap.peek()).put("cs_offline_host", "http://cs-offline.example");
        ((Map) stackForMap.peek()).put("dns_enable", "true");
        ((Map) stackForMap.peek()).put("env", "8");
        ((Map) stackForMap.peek()).put("env_client", "preproduction");
        ((Map) stackForMap.peek()).put("filename", "");
        ((Map) stackForMap.peek()).put("history_url", "https://app-history.example/");
        ((Map) stackForMap.peek()).put("i18n", stackForMap.push(new LinkedHashMap<>(1)));
        // The i18n map is still on top of the stack here. The helper fills it in place, so
        // afterwards i18n = {zh-CN: its display name}, and the pop below removes it.
        addI18nNames((Map<String, Object>)stackForMap.peek());
        stackForMap.pop(); // pop i18n

        ((Map) stackForMap.peek()).put("iOSUsageDescription", stackForMap.push(new ArrayList<>(1)));
        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(5)));
        ((Map) stackForMap.peek()).put("NSLocationAlwaysUsageDescription", "");
        ((Map) stackForMap.peek()).put("NSMicrophoneUsageDescription", "");
        ((Map) stackForMap.peek()).put("NSPhotoLibraryAddUsageDescription", "");
        ((Map) stackForMap.peek()).put("NSPhotoLibraryUsageDescription", "");
        ((Map) stackForMap.peek()).put("NSRemindersUsageDescription", "");

        // This follows the same pattern as android: the item map and its enclosing one-element
        // list were both pushed, so both are popped.
        stackForMap.pop(); // pop iOSUsageDescription item
        stackForMap.pop(); // pop iOSUsageDescription

        ((Map) stackForMap.peek()).put("inst_id", "");
        ((Map) stackForMap.peek()).put("ios", stackForMap.push(new ArrayList<>(1)));
        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(5)));
        ((Map) stackForMap.peek()).put("UIFileSharing", "");
        ((Map) stackForMap.peek()).put("ios_ats_arbitrary", "");
        ((Map) stackForMap.peek()).put("ios_standard_architecture", "");
        ((Map) stackForMap.peek()).put("pad", "");
        ((Map) stackForMap.peek()).put("versionMinSdk", "");

        // The ios list has the same shape, with five string entries in its single map.
        stackForMap.pop(); // pop ios item
        stackForMap.pop(); // pop ios

        ((Map) stackForMap.peek()).put("label", "");
        ((Map) stackForMap.peek()).put("language", stackForMap.push(new ArrayList<>(1)));
        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "zh-CN");
        ((Map) stackForMap.peek()).put("ios", "zh-Hans");

        // Only alias is popped, which leaves the language item on top. display and name therefore
        // become siblings of alias, giving {alias: {android, ios}, display, name}.
        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "简体（大陆）");
        ((Map) stackForMap.peek()).put("name", "zh-CN");

        // The item map is popped first and then the one-element language list, which returns to
        // the root.
        stackForMap.pop(); // pop language item
        stackForMap.pop(); // pop language

        ((Map) stackForMap.peek()).put("language_default", stackForMap.push(new LinkedHashMap<>(3)));
        // The helper stores three keys in language_default (chs, default, zh), each set to zh-CN,
        // which matches capacity 3.
        addLanguageDefaults((Map<String, Object>)stackForMap.peek());
        stackForMap.pop(); // pop language_default

        ((Map) stackForMap.peek()).put("language_enable", stackForMap.push(new ArrayList<>(1)));
        ((ArrayList) stackForMap.peek()).add("zh-CN");

        // language_enable receives a plain string, not a container, so only the list was pushed
        // and one pop is enough.
        stackForMap.pop(); // pop language_enable

        ((Map) stackForMap.peek()).put("language_group", stackForMap.push(new ArrayList<>(1)));
        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new ArrayList<>(1)));
        ((ArrayList) stackForMap.peek()).add("zh-CN");

        // language_group is a list of lists, [[zh-CN]]. This pop leaves the inner list, and the
        // next pop leaves the outer one.
        stackForMap.pop(); // pop language_group item
        stackForMap.pop(); // pop language_group

        ((Map) stackForMap.peek()).put("language_list", stackForMap.push(new ArrayList<>(10)));
        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "en");
        ((Map) stackForMap.peek()).put("ios", "en");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "English");
        ((Map) stackForMap.peek()).put("name", "en");

        // This pop removes the en entry map and leaves language_list on top, so the next add
        // appends a sibling entry. Each of the ten entries repeats the same steps: push the item,
        // push alias, pop alias, put display and name, then pop the item.
        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "zh-CN");
        ((Map) stackForMap.peek()).put("ios", "zh-Hans");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "简体（大陆）");
        ((Map) stackForMap.peek()).put("name", "zh-CN");

        // The Android and iOS codes in alias can differ from each other and from name. For
        // example, zh-CN has the iOS code zh-Hans, and the entry named id has the Android code in.
        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "zh-HK");
        ((Map) stackForMap.peek()).put("ios", "zh-Hant-HK");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "繁体（香港）");
        ((Map) stackForMap.peek()).put("name", "zh-HK");

        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "zh-TW");
        ((Map) stackForMap.peek()).put("ios", "zh-Hant");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "繁体（台湾）");
        ((Map) stackForMap.peek()).put("name", "zh-TW");

        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "in");
        ((Map) stackForMap.peek()).put("ios", "id");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "Indonesia");
        ((Map) stackForMap.peek()).put("name", "id");

        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "th");
        ((Map) stackForMap.peek()).put("ios", "th");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "ไทย");
        ((Map) stackForMap.peek()).put("name", "th");

        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "ar");
        ((Map) stackForMap.peek()).put("ios", "ar");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "عربي");
        ((Map) stackForMap.peek()).put("name", "ar");

        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "ms");
        ((Map) stackForMap.peek()).put("ios", "ms");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "Malay");
        ((Map) stackForMap.peek()).put("name", "ms");

        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "ru");
        ((Map) stackForMap.peek()).put("ios", "ru");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "русский");
        ((Map) stackForMap.peek()).put("name", "ru");

        stackForMap.pop(); // pop language

        ((ArrayList) stackForMap.peek()).add(stackForMap.push(new LinkedHashMap<>(3)));
        ((Map) stackForMap.peek()).put("alias", stackForMap.push(new LinkedHashMap<>(2)));
        ((Map) stackForMap.peek()).put("android", "tr");
        ((Map) stackForMap.peek()).put("ios", "tr");

        stackForMap.pop(); // pop alias

        ((Map) stackForMap.peek()).put("display", "Türkçe");
        ((Map) stackForMap.peek()).put("name", "tr");

        // This closes the tenth entry (tr). The list's capacity of 10 equals its entry count.
        stackForMap.pop(); // pop language
        // After this pop the root is on top again, and the remaining keys are plain values added
        // straight to it.
        stackForMap.pop(); // pop language_list

        ((Map) stackForMap.peek()).put("launcher", "");
        ((Map) stackForMap.peek()).put("lite_app_host", "https://lite-app.example/");
        ((Map) stackForMap.peek()).put("main_page", "");
        ((Map) stackForMap.peek()).put("node_id", "");
        ((Map) stackForMap.peek()).put("org_name", "");
        ((Map) stackForMap.peek()).put("org_type", "");
        ((Map) stackForMap.peek()).put("scope", "component_function");
        ((Map) stackForMap.peek()).put("sdp-migrated", "");
        ((Map) stackForMap.peek()).put("stage", "release");
        ((Map) stackForMap.peek()).put("strictModel", "false");
        ((Map) stackForMap.peek()).put("update_host", "https://portal-android-grey.example/");
        ((Map) stackForMap.peek()).put("v_org_name", "");

        // Only the root remains on the stack, so peek returns the whole tree. LinkedHashMap keeps
        // the keys in the order they were put. The value under build_time is a Long, while every
        // other leaf value is a String.
        return (Map<String, Object>)stackForMap.peek();
    }

    /**
     * 添加i18n语言的名称
     *
     * @param mapLanguage 语言集合
     */
    private void addI18nNames(Map<String, Object> mapLanguage) {
        // A new one-element stack wraps the given map so the helper can use the same put style as
        // createMap. No push or pop follows, so the stack is simply discarded, and the caller's
        // stack is untouched.
        Stack<Object> stackForMap = new Stack<>();
        stackForMap.push(mapLanguage);
        ((Map) stackForMap.peek()).put("zh-CN", "简体（大陆）");
    }

    /**
     * 添加语言默认区域
     *
     * @param languageDefault 语言默认区域
     */
    private void addLanguageDefaults(Map<String, Object> languageDefault) {
        // The same wrapping pattern is used here: the three puts go straight into the caller's
        // language_default map.
        Stack<Object> stackForMap = new Stack<>();
        stackForMap.push(languageDefault);
        ((Map) stackForMap.peek()).put("chs", "zh-CN");
        ((Map) stackForMap.peek()).put("default", "zh-CN");
        ((Map) stackForMap.peek()).put("zh", "zh-CN");
    }
}
