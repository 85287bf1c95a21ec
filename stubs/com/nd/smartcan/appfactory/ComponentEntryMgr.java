// Stand-in for the maker's AppFactory SDK (ComponentEntryMgr): the build-time registry of which class implements each component, per language.
package com.nd.smartcan.appfactory;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComponentEntryMgr {
    /** language -> entries; the component classes this app ships. */
    public static final HashMap<String, List<ComponentEntry>> componentEntryMap = new HashMap<>();
    private static ComponentEntryMgr sInstance;

    static {
        List<ComponentEntry> entries = new ArrayList<>();
        entries.add(new ComponentEntry("com.nd.pptshell", "ppt101android", "com.nd.pptshell.global.PptComponent"));
        entries.add(new ComponentEntry("com.nd.sdp.component", "rbaccmp", "com.nd.social.rbac.RBACCompontent"));
        componentEntryMap.put("zh-CN", entries);
    }

    public static synchronized ComponentEntryMgr instance() {
        if (sInstance == null) {
            sInstance = new ComponentEntryMgr();
        }
        return sInstance;
    }

    public List<ComponentEntry> getComponentEntryList(String env) {
        return componentEntryMap.get(env);
    }
}
