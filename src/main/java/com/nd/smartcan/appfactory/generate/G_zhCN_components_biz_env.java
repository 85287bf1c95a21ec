/*
 * Builds, on each call, an ordered list of thirteen component descriptor entries as nested
 * String-keyed maps. createList appends an empty LinkedHashMap per component to the root list,
 * then passes it to a matching configure method that fills it in place. Each entry holds a
 * "component" map with namespace and name, plus three top-level keys: "env", "__namespace" and
 * "type". The "__namespace" value is always the namespace and name joined by a dot. The values "8"
 * and "component" are the same in every entry. No value is read from outside the class, so every
 * call yields an equal structure.
 */
package com.nd.smartcan.appfactory.generate;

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
public class G_zhCN_components_biz_env implements IJsonListCreator {
    /**
     * Boolean.FALSE unboxes to false, so the print is never executed. It only keeps a reference to
     * the Hack class.
     */
    public G_zhCN_components_biz_env() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ArrayList<Object> createList() {
        // The root list stays at the bottom of this local stack. Each block pushes one entry map
        // above it and pops it again afterwards, so after every block the top is the root list
        // once more.
        Stack<Object> stack = new Stack<>();
        // The capacity of 13 matches the thirteen blocks below. Each block appends exactly one
        // entry.
        ArrayList<Object> theContainer, rootList = new ArrayList<>(13);
        stack.push(rootList);

        theContainer = (ArrayList<Object>) stack.peek();
        // Capacity 4 matches the four top-level keys each configure method adds: component, env,
        // __namespace and type.
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureMainComponent((Map) stack.peek());
        stack.pop();

        // theContainer is re-read from the stack top, which is the root list again after the
        // previous pop. Entries are therefore appended in block order.
        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        // The entry is added to the list while still empty. The later puts are visible in the list
        // because the list holds the same map object.
        theContainer.add(stack.peek());
        configureUcComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureRbacComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureCloudAtlasComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureOrgsComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        // jssdk is one of five components that appear only in this list. The others are
        // common_skin_component, mui-imagecropper, ui-qrcode and ppt101android.
        configureJssdkComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureQrCodeComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureCommonSkinComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureMuiImageCropperComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureCscomComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureUiQrcodeComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configurePpt101androidComponent((Map) stack.peek());
        stack.pop();

        theContainer = (ArrayList<Object>) stack.peek();
        stack.push(new LinkedHashMap<>(4));
        theContainer.add(stack.peek());
        configureSocialShareComponent((Map) stack.peek());
        stack.pop();
        // The stack holds only rootList now, and that is what is returned. New maps are built on
        // every call, so changing the result does not affect later calls.
        return (ArrayList<Object>) stack.peek();
    }
    /**
     * Fills the entry map in place. It gives it the shape {"component": {namespace, name}, "env",
     * "__namespace", "type"} with no properties map. LinkedHashMap keeps insertion order, so
     * namespace iterates before name.
     */
    private void configureMainComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        // theObjectChild now points at the inner component map. The namespace and name written
        // next go there, not into the entry itself.
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.smartcan.appfactory");
        theObjectChild.put("name", "main_component");
        // Popping brings the entry map back to the top. The remaining three keys are then added
        // beside "component" rather than inside it.
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        // Every entry in this file gets the same string "8" under "env", stored as a string and
        // not as a number.
        theObjectChild.put("env", "8");
        // Formed as namespace + "." + name. Here "com.nd.smartcan.appfactory" + "." +
        // "main_component" gives "com.nd.smartcan.appfactory.main_component". If either part
        // changes, this value must change with it, because the code does not compute it.
        theObjectChild.put("__namespace", "com.nd.smartcan.appfactory.main_component");
        theObjectChild.put("type", "component");
        // Only one pop is needed here because no properties map was pushed. It leaves the local
        // stack empty.
        stack.pop();
    }
    /**
     * Same four-key shape as configureMainComponent. Here "com.nd.sdp" + "." + "uc_component"
     * gives the __namespace "com.nd.sdp.uc_component".
     */
    private void configureUcComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.sdp");
        theObjectChild.put("name", "uc_component");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.sdp.uc_component");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * The __namespace is "com.nd.sdp.component" + "." + "rbaccmp", which gives
     * "com.nd.sdp.component.rbaccmp".
     */
    private void configureRbacComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.sdp.component");
        theObjectChild.put("name", "rbaccmp");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.sdp.component.rbaccmp");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * The hyphenated name is joined unchanged. "com.nd.sdp.component.cloudatlas" + "." +
     * "cloud-atlas-component-bussiness" becomes the __namespace.
     */
    private void configureCloudAtlasComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.sdp.component.cloudatlas");
        theObjectChild.put("name", "cloud-atlas-component-bussiness");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.sdp.component.cloudatlas.cloud-atlas-component-bussiness");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * "com.nd.social3" + "." + "orgs" gives the __namespace "com.nd.social3.orgs".
     */
    private void configureOrgsComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.social3");
        theObjectChild.put("name", "orgs");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.social3.orgs");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * "com.nd.sdp.appfactory" + "." + "jssdk" gives "com.nd.sdp.appfactory.jssdk".
     */
    private void configureJssdkComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.sdp.appfactory");
        theObjectChild.put("name", "jssdk");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.sdp.appfactory.jssdk");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * The name keeps its hyphen. "com.nd.social" + "." + "qr-code" gives "com.nd.social.qr-code".
     */
    private void configureQrCodeComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.social");
        theObjectChild.put("name", "qr-code");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.social.qr-code");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * "com.nd.sdp" + "." + "common_skin_component" gives "com.nd.sdp.common_skin_component".
     */
    private void configureCommonSkinComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.sdp");
        theObjectChild.put("name", "common_skin_component");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.sdp.common_skin_component");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * "com.nd.social" + "." + "mui-imagecropper" gives "com.nd.social.mui-imagecropper". It shares
     * its namespace with qr-code and socialShare.
     */
    private void configureMuiImageCropperComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.social");
        theObjectChild.put("name", "mui-imagecropper");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.social.mui-imagecropper");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * Unlike the cscom entry in G_app_service, this one carries no locale-derived settings. It has
     * only namespace, name, env, __namespace and type.
     */
    private void configureCscomComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.sdp.library");
        theObjectChild.put("name", "cscom");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.sdp.library.cscom");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * "com.nd.sdp.component" + "." + "ui-qrcode" gives "com.nd.sdp.component.ui-qrcode". This
     * namespace is shared with rbaccmp.
     */
    private void configureUiQrcodeComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.sdp.component");
        theObjectChild.put("name", "ui-qrcode");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.sdp.component.ui-qrcode");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * "com.nd.pptshell" + "." + "ppt101android" gives "com.nd.pptshell.ppt101android".
     */
    private void configurePpt101androidComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.pptshell");
        theObjectChild.put("name", "ppt101android");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.pptshell.ppt101android");
        theObjectChild.put("type", "component");
        stack.pop();
    }
    /**
     * This last entry is appended thirteenth. "com.nd.social" + "." + "socialShare" gives
     * "com.nd.social.socialShare", keeping the capital S as written.
     */
    private void configureSocialShareComponent(Map<String, Object> theChild) {
        Map<String, Object> theObjectChild;
        Stack<Object> stack = new Stack<>();
        stack.push(theChild);
        theObjectChild = (Map<String, Object>) stack.peek();
        stack.push(new LinkedHashMap<String, Object>(2));
        theObjectChild.put("component", stack.peek());
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("namespace", "com.nd.social");
        theObjectChild.put("name", "socialShare");
        stack.pop();
        theObjectChild = (Map<String, Object>) stack.peek();
        theObjectChild.put("env", "8");
        theObjectChild.put("__namespace", "com.nd.social.socialShare");
        theObjectChild.put("type", "component");
        stack.pop();
    }}
