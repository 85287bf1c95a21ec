/*
 * Builds, on each call, an ordered list of eight component configuration entries as nested
 * String-keyed maps, the kind of structure a JSON array of objects maps to. createList makes one
 * empty LinkedHashMap per component, appends it to the root list, and hands it to a matching
 * configure method that fills it in place. Each entry holds a "component" map with name and
 * namespace and a "properties" map of service settings. Most values are fixed strings. The
 * uc_component and cscom entries instead read several values from LocaleAnalysis's current state
 * at the moment of the call, so the result depends on the locale state when createList runs.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 本文件由代码生成器自动生成,请不要手动修改.
 */
@SuppressWarnings("unchecked")
public class G_app_service implements IJsonListCreator {
    public G_app_service() {
        // Boolean.FALSE unboxes to false, so the print never runs. The constructor has no other
        // effect beyond keeping a reference to the Hack class in the code.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ArrayList<Object> createList() {
        // The stack always holds the root list at the bottom and, for a moment, the entry map
        // being built on top of it. Each block below pushes one map, uses it, and pops it again,
        // so the stack is back to just the root list before the next block starts.
        Stack<Object> stack = new Stack<>();
        // The capacity of 8 matches the eight entries appended below. It is only a sizing hint;
        // the list would grow if more were added.
        ArrayList<Object> theContainer, rootList = new ArrayList<>(8);
        stack.push(rootList);

        // After every pop the top of the stack is rootList again, so theContainer is always the
        // root list. Entries therefore end up in exactly the order of these blocks, main_component
        // first and socialShare last.
        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        // The map is appended before it is filled. Because the list holds a reference to the same
        // map, the keys that configureMainComponent adds later still appear in the returned list.
        theContainer.add(stack.peek());
        configureMainComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        theContainer.add(stack.peek());
        configureUcComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        theContainer.add(stack.peek());
        configureRbacComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        theContainer.add(stack.peek());
        configureCloudAtlasComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        theContainer.add(stack.peek());
        configureOrgsComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        theContainer.add(stack.peek());
        configureQrCodeComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        theContainer.add(stack.peek());
        configureCscomComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(2));
        theContainer.add(stack.peek());
        configureSocialShareComponent((Map) stack.peek());
        stack.pop();
        // Only the root list is left on the stack, so this returns rootList. A new list and new
        // maps are built on every call, so callers may change the result without affecting later
        // calls.
        return (ArrayList<Object>) stack.peek();
    }
    /**
     * Fills the given entry map in place and returns nothing. The result is {"component": {name,
     * namespace}, "properties": {...}}. The LinkedHashMap instances keep insertion order, so
     * "component" iterates before "properties", and name before namespace.
     */
    private void configureMainComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        // theObjectChild now refers to the new inner map, not the entry map. The name and
        // namespace go into that inner map.
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "main_component");
        theObjectChild.put("namespace", "com.nd.smartcan.appfactory");
        // Popping returns the top of the stack to the entry map. Without it, "properties" would be
        // nested inside "component" instead of sitting beside it.
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("exception_collection_host", "http://logger.example");
        theObjectChild.put("report_service_host", "https://report.example");
        stack.pop();
        // This second pop empties the local stack. The only lasting effect is the set of keys
        // added to the map that was passed in.
        stack.pop();
    }
    /**
     * Same two-level shape as configureMainComponent. Its properties map has eleven entries, which
     * matches the capacity hint of 11 below.
     */
    private void configureUcComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "uc_component");
        theObjectChild.put("namespace", "com.nd.sdp");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(11));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        // The state is fetched on every call, not cached. Six of the eleven properties below copy
        // fields from it, so they follow whatever locale state is current when createList runs.
        // The other five are fixed strings.
        EnvConfigDetail envConfigDetail = LocaleAnalysis.getInstance().getCurrentState();
        theObjectChild.put("CSAvatarInstance", envConfigDetail.UCLogin_AvatarInstance);
        theObjectChild.put("CSSessionUrl", envConfigDetail.UCLogin_CSSession);
        theObjectChild.put("CaptchaBaseUrl", envConfigDetail.UCLogin_CaptchaServer);
        theObjectChild.put("ContentBaseUrl", envConfigDetail.UCLogin_AvatarServer);
        theObjectChild.put("ContentDownBaseUrl", envConfigDetail.UCLogin_AvatarCDNServer);
        // This value and the three security and version URLs below are fixed strings. They stay
        // the same whatever locale state is current.
        theObjectChild.put("OXUCBaseUrl", "https://uc-legacy.example/v0.93/");
        theObjectChild.put("UCBaseUrl", envConfigDetail.UCLogin_BaseURL);
        theObjectChild.put("UCNewVersionBaseUrl", "https://uc-api.example/v1.0/");
        theObjectChild.put("UCSecurityDeviceUrl", "https://security.example/?type=dev&_maf_menu_ids=none");
        theObjectChild.put("UCSecurityRecordUrl", "https://security.example/?type=log&_maf_menu_ids=none");
        theObjectChild.put("UCVORGBaseUrl", envConfigDetail.UCLogin_UCVORGBaseUrl);
        stack.pop();
        stack.pop();
    }
    /**
     * Builds the rbaccmp entry. Its properties map holds a single RBAC_URL entry, sized by the
     * capacity hint of 1.
     */
    private void configureRbacComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "rbaccmp");
        theObjectChild.put("namespace", "com.nd.sdp.component");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(1));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("RBAC_URL", "http://127.0.0.1:18098/v0.1");
        stack.pop();
        stack.pop();
    }
    /**
     * Builds the cloud-atlas entry, with the name spelled exactly as the code has it. The
     * properties map is created with capacity 1 but receives two hosts. The capacity is only a
     * hint, so the map simply grows.
     */
    private void configureCloudAtlasComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "cloud-atlas-component-bussiness");
        theObjectChild.put("namespace", "com.nd.sdp.component.cloudatlas");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(1));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("cloud_atlas_config_host", "https://atlas-config.example/");
        theObjectChild.put("cloud_atlas_host", "http://atlas-collection.example/");
        stack.pop();
        stack.pop();
    }
    /**
     * Builds the orgs entry. It holds two host properties, one pointing at a local port and one at
     * a fixed remote host.
     */
    private void configureOrgsComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "orgs");
        theObjectChild.put("namespace", "com.nd.social3");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("org_host", "http://127.0.0.1:18088/v0.6");
        theObjectChild.put("uc_eom_host", "https://eoms.example/v0.1");
        stack.pop();
        stack.pop();
    }
    /**
     * Builds the qr-code entry. Its only property is QRCODE_BASE_URL.
     */
    private void configureQrCodeComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "qr-code");
        theObjectChild.put("namespace", "com.nd.social");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(1));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("QRCODE_BASE_URL", "https://qrcode.example/v1.0");
        stack.pop();
        stack.pop();
    }
    /**
     * Builds the cscom entry. All three of its properties are derived from the current locale
     * state rather than written as fixed strings.
     */
    private void configureCscomComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "cscom");
        theObjectChild.put("namespace", "com.nd.sdp.library");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(3));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        EnvConfigDetail envConfigDetail = LocaleAnalysis.getInstance().getCurrentState();
        theObjectChild.put("ContentBaseUrl", envConfigDetail.UCLogin_AvatarServer);
        theObjectChild.put("ContentDownBaseUrl", envConfigDetail.UCLogin_AvatarCDNServer);
        theObjectChild.put("ContentImageHost", envConfigDetail.UCLogin_AvatarServer.replace("https://", "").replace("/v0.1/", ""));
        stack.pop();
        stack.pop();
    }
    /**
     * Builds the socialShare entry. Its single property is shorturl_url.
     */
    private void configureSocialShareComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("name", "socialShare");
        theObjectChild.put("namespace", "com.nd.social");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(1));
        theObjectChild.put("properties", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("shorturl_url", "https://shorturl.example/");
        stack.pop();
        stack.pop();
    }}
