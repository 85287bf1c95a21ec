/*
 * Builds an in-memory app configuration tree of nested maps and lists with string, long and list
 * values, using LinkedHashMaps so keys iterate in the order they are put. createMap drives the
 * build with a local stack: each nested container is pushed, attached to the container beneath it,
 * filled, then popped. The two private helpers fill the android and language_default maps that
 * createMap hands them. Nothing is kept in fields, so each call returns a fresh, independent tree.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class G_app_app implements IJsonMapCreator {
    public G_app_app() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map<String, Object> createMap() {
        // The top of the stack is the container being filled and the root stays at the bottom;
        // every push is matched by a pop, so the root is on top whenever a root-level key is
        // added.
        Stack<Object> stack = new Stack<>();
        // The root receives exactly 26 keys; the capacity is only a sizing hint, not a limit.
        Map<String, Object> json = new LinkedHashMap<>(26);
        stack.push(json);
        Map<String, Object> parent = ((Map<String, Object>) stack.peek());
        // Pattern used for every nested value: push a new container, attach that same object to
        // the parent, fill it, then pop; here the android map is filled by addAndroidVersion.
        stack.push(new LinkedHashMap<>(1));
        parent.put("android",stack.peek());
        addAndroidVersion( ((Map<String, Object>) stack.peek()));
        stack.pop();
        // After the pop the root is back on top, so re-reading parent from peek keeps later puts
        // at root level; a missing pop would make this read return the child and send later keys
        // into it.
        parent = ((Map<String, Object>) stack.peek());
        parent.put("appid","");
        // build_time is the only Long among the root's scalar values, while flags such as
        // dns_enable and env are strings, so a reader casting them to Boolean or Integer would get
        // a ClassCastException.
        parent.put("build_time",1520843275955L);
        parent.put("dns_enable","true");
        parent.put("env","8");
        parent.put("env_client","preproduction");
        parent.put("history_url","https://app-history-server.example/");
        parent.put("ocr_url","http://127.0.0.1:18093");
        parent.put("ai_control_url","http://127.0.0.1:18096");
        parent.put("ai_skill_url","http://127.0.0.1:18096");
        parent.put("ai_chat_url","http://127.0.0.1:18096");
        parent.put("ai_connector_url","http://127.0.0.1:18096");
        parent.put("time_service_url","http://127.0.0.1:18097");
        parent.put("ai_uc_token_url","http://127.0.0.1:18081/v0.93/tokens");
        parent.put("inst_id","");
        parent.put("label","");
        // language_default is filled by addLanguageDefault while it sits on top of the stack.
        stack.push(new LinkedHashMap<>(3));
        parent.put("language_default",stack.peek());
        addLanguageDefault( ((Map<String, Object>) stack.peek()));
        stack.pop();
        parent = ((Map<String, Object>) stack.peek());
        // language_enable is a one-element list holding zh-CN.
        stack.push(new ArrayList<>(1));
        parent.put("language_enable",stack.peek());
        ((ArrayList<Object>) stack.peek()).add("zh-CN");
        stack.pop();
        parent = ((Map<String, Object>) stack.peek());
        // language_group is a list of lists: the outer list gets one inner list containing zh-CN,
        // so two pops are needed before the root is on top again.
        stack.push(new ArrayList<>(1));
        parent.put("language_group",stack.peek());
        ArrayList<Object> languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new ArrayList<>(1));
        languageList.add(stack.peek());
        ((ArrayList<Object>) stack.peek()).add("zh-CN");
        stack.pop();
        stack.pop();
        parent = ((Map<String, Object>) stack.peek());
        // language_list receives 10 entries, matching its initial capacity; each entry is a map
        // with an alias map of android and ios codes, a display label and a name, built with the
        // same push, attach, fill, pop steps.
        stack.push(new ArrayList<>(10));
        parent.put("language_list",stack.peek());
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        Map<String, Object> languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","en");
        ((Map<String, Object>) stack.peek()).put("ios","en");
        // Popping the alias map leaves the entry map on top, so display and name land on the entry
        // rather than inside alias.
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","English");
        ((Map<String, Object>) stack.peek()).put("name","en");
        // Popping the entry leaves the list on top; reassigning languageList re-reads that same
        // list before the next entry is added.
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","zh-CN");
        ((Map<String, Object>) stack.peek()).put("ios","zh-Hans");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","简体（大陆）");
        ((Map<String, Object>) stack.peek()).put("name","zh-CN");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","zh-HK");
        ((Map<String, Object>) stack.peek()).put("ios","zh-Hant-HK");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","繁体（香港）");
        ((Map<String, Object>) stack.peek()).put("name","zh-HK");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","zh-TW");
        ((Map<String, Object>) stack.peek()).put("ios","zh-Hant");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","繁体（台湾）");
        ((Map<String, Object>) stack.peek()).put("name","zh-TW");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        // Codes differ per platform here: this entry's name is id while its android alias is in,
        // so name cannot stand in for the android code.
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","in");
        ((Map<String, Object>) stack.peek()).put("ios","id");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","Indonesia");
        ((Map<String, Object>) stack.peek()).put("name","id");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","th");
        ((Map<String, Object>) stack.peek()).put("ios","th");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","ไทย");
        ((Map<String, Object>) stack.peek()).put("name","th");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","ar");
        ((Map<String, Object>) stack.peek()).put("ios","ar");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","عربي");
        ((Map<String, Object>) stack.peek()).put("name","ar");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","ms");
        ((Map<String, Object>) stack.peek()).put("ios","ms");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","Malay");
        ((Map<String, Object>) stack.peek()).put("name","ms");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","ru");
        ((Map<String, Object>) stack.peek()).put("ios","ru");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","русский");
        ((Map<String, Object>) stack.peek()).put("name","ru");
        stack.pop();
        languageList = ((ArrayList<Object>) stack.peek());
        stack.push(new LinkedHashMap<>(3));
        languageList.add(stack.peek());
        languageItem = ((Map<String, Object>) stack.peek());
        stack.push(new LinkedHashMap<>(2));
        languageItem.put("alias",stack.peek());
        ((Map<String, Object>) stack.peek()).put("android","tr");
        ((Map<String, Object>) stack.peek()).put("ios","tr");
        stack.pop();
        ((Map<String, Object>) stack.peek()).put("display","Türkçe");
        ((Map<String, Object>) stack.peek()).put("name","tr");
        stack.pop();
        // The first pop ends the tenth entry; this second pop removes language_list itself,
        // leaving only the root on the stack.
        stack.pop();
        parent = ((Map<String, Object>) stack.peek());
        // The remaining root keys all hold plain strings, with launcher given as a cmp URI.
        parent.put("launcher","cmp://com.nd.pptshell.ppt101android/launch_page");
        parent.put("lite_app_host","https://lite-app-server.example/");
        parent.put("main_page","");
        parent.put("node_id","");
        parent.put("org_name","");
        parent.put("org_type","");
        parent.put("pkgid","");
        parent.put("scope","component_function");
        parent.put("sdp-migrated","");
        parent.put("stage","release");
        parent.put("update_host","https://portal-android-grey.example/");
        parent.put("v_org_name","");
        // parent was last re-read from peek after the final pop, so the map returned is the root
        // json map.
        return parent;
    }

    /**
     * Writes versionMinSdk as the string 15 straight into the caller's map, which createMap has
     * already attached under android, so the value appears in the returned tree; the local stack
     * only ever holds the argument.
     */
    private void addAndroidVersion(Map<String, Object> versionJson) {
        Stack<Object> alingStack = new Stack<>();
        alingStack.push(versionJson);
        ((Map<String, Object>) alingStack.peek()).put("versionMinSdk","15");
    }

    /**
     * Maps the keys chs, default and zh all to zh-CN in the given map, already placed under
     * language_default; since the puts run in that order, it is also the iteration order.
     */
    private void addLanguageDefault(Map<String, Object> languageDefault) {
        Stack<Object> languageDefaultStack = new Stack<>();
        languageDefaultStack.push(languageDefault);
        Map<String, Object> languageDefaultMap = ((Map<String, Object>) languageDefaultStack.peek());
        languageDefaultMap.put("chs","zh-CN");
        languageDefaultMap.put("default","zh-CN");
        languageDefaultMap.put("zh","zh-CN");
    }

}
