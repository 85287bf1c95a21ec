/*
 * Returns a resource ID for a given R constant, either unchanged or, while isGetResByReflect is
 * set, looked up by the name registered in PptShellResMap through the app's Resources. Each typed
 * getter only passes its resource type string to getResId, and that string becomes the type
 * argument of getIdentifier.
 */
package com.nd.pptshell.view;

import com.nd.pptshell.util.AppUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取资源ID。开启 isGetResByReflect 时，按 PptShellResMap 中登记的资源名称重新查找资源ID。
 */

public class PptShellResObtainUtils {

    private static final String LAYOUT = "layout";
    private static final String ID = "id";
    private static final String DRAWABLE = "drawable";
    private static final String ANIM = "anim";
    private static final String STYLE = "style";
    private static final String STRING = "string";
    private static final String ARRAY = "array";
    private static final String COLOR = "color";

    /**
     * Global switch read on every getResId call; while it is false, every getter returns its
     * argument unchanged and PptShellResMap is never consulted.
     */
    public static boolean isGetResByReflect = false;

    public PptShellResObtainUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int getLayoutId(int varName) {
        return getResId(LAYOUT, varName);
    }

    public static int getId(int varName) {
        return getResId(ID, varName);
    }

    public static int getDrawableId(int varName) {
        return getResId(DRAWABLE, varName);
    }

    public static int getAnimId(int varName) {
        return getResId(ANIM, varName);
    }

    public static int getStyleId(int varName) {
        return getResId(STYLE, varName);
    }

    public static int getStringId(int varName) {
        return getResId(STRING, varName);
    }

    public static int getArrayId(int varName) {
        return getResId(ARRAY, varName);
    }

    public static int getColorId(int varName) {
        return getResId(COLOR, varName);
    }

    /**
     * 获取R文件中的资源ID
     *
     * @param resFile 资源类型
     * @param varName 资源ID
     * @return 资源ID，查找失败时为0
     */
    public static int getResId(String resFile, int varName) {
        int tempID = varName;
        if (isGetResByReflect) {
            try {
                // Only IDs registered in PptShellResMap get a name; e.g.
                // R.layout.dlg_content_horizontal_text maps to ndmap_dlg_text, which is then
                // looked up as a layout in the app's own package.
                String name = PptShellResMap.getName(varName);
                tempID = AppUtils.getAppContext().getResources()
                        .getIdentifier(name, resFile,
                                AppUtils.getAppContext().getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the lookup gives 0 rather than the original ID, so callers
                // should treat 0 as no resource found.
                tempID = 0;
            }
        }
        return tempID;
    }
}
