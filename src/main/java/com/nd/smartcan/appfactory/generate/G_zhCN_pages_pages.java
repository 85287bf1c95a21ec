/*
 * Builds a fixed, ordered tree of maps that describes two app pages: a login page keyed by a cmp
 * URI, and a tab page keyed "tab". createMap creates the root map and one child map per page, then
 * hands each child to func_0 or func_1 to fill. Each method keeps a local Stack whose top is the
 * container currently being filled. A child map or list is created and pushed, attached to its
 * parent with put or add, filled while it is on top, and then popped so the parent is on top
 * again. Every map is a LinkedHashMap, so keys keep the order in which they are written. Each call
 * builds a new, independent tree.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The class has no fields, so instances hold no state between createMap calls.
 */
public class G_zhCN_pages_pages implements IJsonMapCreator {
    public G_zhCN_pages_pages(){
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only makes the
        // constructor reference Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map<String,Object> createMap(){
        // The stack holds the open containers, with base at the bottom for the whole method and
        // the map being filled on top.
        Stack<Object> stack = new Stack<>();
        /*base <Map>*/
        Map<String,Object> base = new LinkedHashMap<String, Object>(2);
        stack.push(base);

        {
            /*pages <Map>*/
            Map<String,Object> pages = (Map<String,Object>) (stack.peek());
            /*#tagName#cmp://com.nd.sdp.uc_component/login*/
            stack.push(new LinkedHashMap<String, Object>(5));
            // The child is stored in base before it is filled, and func_0 fills the same object
            // afterwards. Key order in base is therefore login first, then tab.
            pages.put("cmp://com.nd.sdp.uc_component/login", stack.peek());
            // func_0 pushes and pops only on its own local stack, so this method's stack is
            // unchanged by the call.
            func_0((Map) (stack.peek()));
            // Popping puts base back on top, so the next block's peek attaches tab to base;
            // without the pop, tab would be nested inside the login map.
            stack.pop();
        }

        {
            /*pages <Map>*/
            Map<String,Object> pages = (Map<String,Object>) (stack.peek());
            // Capacity 8 equals the eight keys func_1 writes. It is only a sizing hint, so a
            // mismatch affects resizing, not content.
            stack.push(new LinkedHashMap<String, Object>(8));
            pages.put("tab", stack.peek());
            func_1((Map) (stack.peek()));
            stack.pop();
        }

        /*return pages <Map>*/
        Map<String,Object> result = (Map<String,Object>) (stack.peek());
        // After both pops only base remains on the stack, so peek returns the two-entry root.
        return result;
    }

    /**
     * Fills one login page map (the parameter is that map, despite its name) with five keys in
     * order: __type, component, page_name, properties, template.
     */
    private void func_0(Map<String,Object> pages){
        Stack<Object> stack = new Stack<>();
        stack.push(pages);

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            page.put("__type", "component");
        }

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            // The component map is pushed so the next two blocks write name and namespace into it.
            // The pop that follows puts the page map back on top before page_name is added.
            stack.push(new LinkedHashMap<String, Object>(2));
            page.put("component", stack.peek());
        }

        {
            /*component <Map>*/
            Map<String,Object> component = (Map<String,Object>) (stack.peek());
            component.put("name", "uc_component");
        }

        {
            /*component <Map>*/
            Map<String,Object> component = (Map<String,Object>) (stack.peek());
            component.put("namespace", "com.nd.sdp");
        }

        /*pop component Map*/
        stack.pop();

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            page.put("page_name", "login");
        }

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            // 34 is exactly the number of property keys written below.
            stack.push(new LinkedHashMap<String, Object>(34));
            page.put("properties", stack.peek());
        }

        {
            /*properties <Map>*/
            Map<String,Object> properties = (Map<String,Object>) (stack.peek());
            // Unset properties are stored as empty strings rather than left out, so every key is
            // present. Flags such as open_guide_login and numbers such as password_level are also
            // Strings, not Boolean or Integer.
            properties.put("account_hint", "");
    
            properties.put("auto_login", "");
    
            properties.put("customer_service_phone", "");
    
            // Each list is stored as one comma-separated string. The host string and the suffix
            // string that follows both hold 24 entries, in matching order.
            properties.put("email_host_list", "http://mail.qq.com/,http://mail.163.com/,http://mail.126.com/,http://mail.sina.com.cn/,http://mail.10086.cn/,http://mail.sohu.com/,http://mail.263.net/,http://vip.sina.com.cn/,http://vipmail.163.com/,http://mail.21cn.com/,http://mail.tom.com,http://mail.foxmail.com,http://mail.189.cn,http://mail.yeah.net/,https://www.outlook.com/,http://mail.yahoo.com,https://www.live.com/,https://mail.google.com,https://www.gmx.com,https://mail.aol.com,https://www.zoho.com/mail/,http://mail.lycos.com/,https://www.inbox.com/login.aspx?gdi=true,https://www.hushmail.com/");
    
            properties.put("email_suffix_list", "@qq.com,@163.com,@126.com,@sina.com,@139.com,@sohu.com,@263.net,@vip.sina.com,@vip.163.com,@21cn.com,@tom.com,@foxmail.com,@189.cn,@yeah.net,@outlook.com,@yahoo.com,@hotmail.com,@gmail.com,@gmx.com,@aol.com,@zoho.com,@lycos.com,@inbox.com,@hushmail.com");
    
            properties.put("login_success_page", "");
    
            properties.put("login_uri", "");
    
            properties.put("logo", "");
    
            properties.put("on_account_register_button_click", "");
    
            properties.put("on_reset_password_button_click", "");
    
            properties.put("open_forget_password", "");
    
            properties.put("open_guide_login", "false");
    
            properties.put("open_need_complete_userinfo", "");
    
            properties.put("open_register_account", "");
    
            properties.put("open_register_account_by_email", "false");
    
            properties.put("open_sms_login", "");
    
            properties.put("open_third_bind", "false");
    
            properties.put("open_third_login", "");
    
            properties.put("open_third_login_text", "");
    
            properties.put("password", "");
    
            properties.put("password_level", "0");
    
            properties.put("psw_hint", "");
    
            properties.put("register_success_page", "");
    
            properties.put("show_password_switch", "false");
    
            properties.put("show_user_agreement", "false");
    
            properties.put("take_over_app_key_android", "");
    
            properties.put("take_over_app_key_ios", "");
    
            properties.put("take_over_app_secret_android", "");
    
            properties.put("take_over_app_secret_ios", "");
    
            properties.put("take_over_login_url_android", "");
    
            properties.put("take_over_login_url_ios", "");
    
            properties.put("uc_is_landscape", "");
    
            properties.put("user_agreement_url", "");
    
            properties.put("user_name", "");
    
        }

        /*pop properties Map*/
        stack.pop();

        {
            /*pages <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            /*#tagName#cmp://com.nd.sdp.uc_component/login*/
            page.put("template", "cmp://com.nd.sdp.uc_component/login");
        }

    }
    /**
     * Fills the tab page map. The component description is written twice with identical values,
     * once under _component/_page_name and once under component/page_name. It is followed by a
     * properties map holding an items list and page_display.
     */
    private void func_1(Map<String,Object> pages){
        Stack<Object> stack = new Stack<>();
        stack.push(pages);

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            page.put("__namespace", "com.nd.smartcan.appfactory.main_component");
        }

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            page.put("__type", "component");
        }

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            // This follows the same pattern as func_0: the nested map is attached first, filled
            // while it is on top, then popped.
            stack.push(new LinkedHashMap<String, Object>(2));
            page.put("_component", stack.peek());
        }

        {
            /*component <Map>*/
            Map<String,Object> component = (Map<String,Object>) (stack.peek());
            component.put("name", "main_component");
        }

        {
            /*component <Map>*/
            Map<String,Object> component = (Map<String,Object>) (stack.peek());
            component.put("namespace", "com.nd.smartcan.appfactory");
        }

        /*pop component Map*/
        stack.pop();

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            page.put("_page_name", "main");
        }

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            stack.push(new LinkedHashMap<String, Object>(2));
            page.put("component", stack.peek());
        }

        {
            /*component <Map>*/
            Map<String,Object> component = (Map<String,Object>) (stack.peek());
            component.put("name", "main_component");
        }

        {
            /*component <Map>*/
            Map<String,Object> component = (Map<String,Object>) (stack.peek());
            component.put("namespace", "com.nd.smartcan.appfactory");
        }

        /*pop component Map*/
        stack.pop();

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            page.put("page_name", "main");
        }

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            stack.push(new LinkedHashMap<String, Object>(2));
            page.put("properties", stack.peek());
        }

        {
            /*properties <Map>*/
            Map<String,Object> properties = (Map<String,Object>) (stack.peek());
            // The list is pushed like a map, and the blocks below cast the top to ArrayList or
            // Map, so the order of pushes and pops must match these casts.
            stack.push(new ArrayList<Object>(1));
            properties.put("items", stack.peek());
        }

        {
            /*items <ArrayList>*/
            ArrayList<Object> items = (ArrayList<Object>)(stack.peek());
            /*item <Map>*/
            stack.push(new LinkedHashMap<String, Object>(7));
            // The item map is added to the list and also pushed, so the stack is now pages,
            // properties, items, item. The item's seven keys are written while it is on top.
            items.add(stack.peek());
        }

        {
            /*item <Map>*/
            Map<String,Object> item = (Map<String,Object>) (stack.peek());
            item.put("_not_switch_tab", "");
        }

        {
            /*item <Map>*/
            Map<String,Object> item = (Map<String,Object>) (stack.peek());
            item.put("_stick", "");
        }

        {
            /*item <Map>*/
            Map<String,Object> item = (Map<String,Object>) (stack.peek());
            item.put("image", "");
        }

        {
            /*item <Map>*/
            Map<String,Object> item = (Map<String,Object>) (stack.peek());
            item.put("image_selected", "");
        }

        {
            /*item <Map>*/
            Map<String,Object> item = (Map<String,Object>) (stack.peek());
            /*#tagName#cmp://com.nd.pptshell.ppt101android/home*/
            item.put("page", "cmp://com.nd.pptshell.ppt101android/home");
        }

        {
            /*item <Map>*/
            Map<String,Object> item = (Map<String,Object>) (stack.peek());
            // param stays an empty map. It is popped at once so that text lands in the item; item
            // and items are then popped to reach properties for page_display.
            stack.push(new LinkedHashMap<String, Object>(0));
            item.put("param", stack.peek());
        }

        /*pop param Map*/
        Map<String,Object> _params = (Map<String,Object>) (stack.pop());

        {
            /*item <Map>*/
            Map<String,Object> item = (Map<String,Object>) (stack.peek());
            /*#tagName#Home*/
            item.put("text", "Home");
        }

        /*pop item Map*/
        stack.pop();

        /*pop items ArrayList*/
        stack.pop();

        {
            /*properties <Map>*/
            Map<String,Object> properties = (Map<String,Object>) (stack.peek());
            /*#tagName#Tab布局*/
            properties.put("page_display", "Tab布局");
        }

        /*pop properties Map*/
        stack.pop();

        {
            /*page <Map>*/
            Map<String,Object> page = (Map<String,Object>) (stack.peek());
            /*#tagName#cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab*/
            page.put("template", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        }

    }
}
