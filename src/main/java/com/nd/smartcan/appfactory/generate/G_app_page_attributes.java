/*
 * Builds a map from three component identifiers to per-page attribute maps and returns it from
 * createMap. createMap pushes each component's empty map onto a local Stack. It then passes that
 * map to a private helper, which adds one entry per page, and pops back to the root. Every page
 * entry is a one-key map that sets _allow_guest to the string "true". The result therefore holds 2
 * + 4 + 3 = 9 page entries.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Build G_app_page_attributes class
 */
public class G_app_page_attributes implements IJsonMapCreator {
    /**
     * There is no state to set up, so any instance builds the same tree.
     */
    public G_app_page_attributes() {
        // Boolean.FALSE unboxes to false, so the print never runs.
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
        // The root capacity of 3 equals the number of component keys. Capacities only presize the
        // maps and don't limit how many pages a helper adds.
        Stack<Object> stackForMap = new Stack<>();

        // In "parent.put(key, stackForMap.push(child))" the parent is taken from the stack before the child is pushed
        stackForMap.push(new LinkedHashMap<>(3));
        ((Map) stackForMap.peek()).put("com.nd.pptshell.ppt101android", stackForMap.push(new LinkedHashMap<>(1)));
        // The component map stays on top of the stack while the helper fills it. It must be popped
        // afterwards so that the next put targets the root again.
        addHomePages((Map<String, Object>)stackForMap.peek());
        stackForMap.pop(); // pop com.nd.pptshell.ppt101android

        ((Map) stackForMap.peek()).put("com.nd.sdp.uc_component", stackForMap.push(new LinkedHashMap<>(4)));
        addUcPages((Map<String, Object>)stackForMap.peek());
        stackForMap.pop(); // pop com.nd.sdp.uc_component

        ((Map) stackForMap.peek()).put("com.nd.smartcan.appfactory.main_component", stackForMap.push(new LinkedHashMap<>(3)));
        addMainPages((Map<String, Object>)stackForMap.peek());
        stackForMap.pop(); // pop com.nd.smartcan.appfactory.main_component

        // Only the root is left on the stack, so peek returns the complete tree with its
        // components in insertion order.
        return (Map<String, Object>)stackForMap.peek();
    }

    /**
     * 添加home Pages页面属性
     *
     * @param homePages home页
     */
    private void addHomePages(Map<String, Object> homePages) {
        // Each page takes three steps: push its map, put _allow_guest, then pop. Leaving out a pop
        // would nest the next page inside the previous one instead of beside it.
        Stack<Object> stackForMap = new Stack<>();
        stackForMap.push(homePages);
        ((Map) stackForMap.peek()).put("home", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop home
        ((Map) stackForMap.peek()).put("launch_page", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop launch_page
    }

    /**
     * 添加uc Pages页面属性
     *
     * @param ucPages uc页
     */
    private void addUcPages(Map<String, Object> ucPages) {
        // Adds four pages (login, logout, register, third_login_success), each set to
        // {_allow_guest: "true"}.
        Stack<Object> stackForMap = new Stack<>();
        stackForMap.push(ucPages);
        ((Map) stackForMap.peek()).put("login", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop login
        ((Map) stackForMap.peek()).put("logout", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop logout
        ((Map) stackForMap.peek()).put("register", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop register
        ((Map) stackForMap.peek()).put("third_login_success", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop third_login_success
    }

    /**
     * 添加main Pages页面属性
     *
     * @param mainPages main页
     */
    private void addMainPages(Map<String, Object> mainPages) {
        // Adds three pages (benchmark, main, webview) with the same push, put, pop steps, each set
        // to {_allow_guest: "true"}.
        Stack<Object> stackForMap = new Stack<>();
        stackForMap.push(mainPages);
        ((Map) stackForMap.peek()).put("benchmark", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop benchmark
        ((Map) stackForMap.peek()).put("main", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop main
        ((Map) stackForMap.peek()).put("webview", stackForMap.push(new LinkedHashMap<>(1)));
        ((Map) stackForMap.peek()).put("_allow_guest", "true");
        stackForMap.pop(); // pop webview
    }
}
