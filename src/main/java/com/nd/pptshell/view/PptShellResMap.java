/*
 * Keeps a static table from resource IDs to the resource names registered in its static block;
 * getName returns the registered name for an ID, or null for any ID that was never added.
 */
package com.nd.pptshell.view;

import android.util.SparseArray;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源ID与资源名称的映射表，用于替换R文件资源
 */
public class PptShellResMap {
    /**
     * Keyed by int resource ID, filled once when the class loads (addToMap is private and only
     * called from the static block) and only read afterwards.
     */
    private static SparseArray<String> resMap = new SparseArray<>();

    static {
        addToMap(R.layout.dlg_content_horizontal_text, "ndmap_dlg_text");
        addToMap(R.id.ppt_dlg_text_txtContent, "ndmap_dlg_text_txtContent");
    }

    public PptShellResMap() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static void addToMap(int src, String dst) {
        resMap.put(src, dst);
    }

    /**
     * 根据资源ID获取资源名称
     * @param src 资源ID
     * @return 资源名称，未登记时为null
     */
    public static String getName(int src) {
        return resMap.get(src);
    }
}
