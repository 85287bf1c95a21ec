/*
 * Process-wide static state for the tool panel: the current panel type, the init listener, whether
 * a child view is shown and for which button, a visibility value, and the laser pen color choices,
 * which start as red and green. ToolAttrManager's lookups for the current panel read
 * currentPanelType.
 */
package com.nd.pptshell.toolsetting.common;

import android.view.View;

import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.inter.ToolInitDataListener;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.PanelType;

import java.util.ArrayList;

public class GlobalData {
    //专用激光笔可选颜色
    public static ArrayList<ColorType> laserColorList = new ArrayList<>();


    public static PanelType currentPanelType;
    public static ToolInitDataListener toolInitDataListener;
    //子项目是否显示
    public static boolean isChildViewVisible;
    //子项目按钮属性
    public static ButtonAttr childViewButtonAttr;

    //是否是2018 圣诞节版本
    public static boolean isChristmas2018;

    public static int visiblity = View.GONE;

    static {
        laserColorList.add(ColorType.COLOR_RED);
        laserColorList.add(ColorType.COLOR_GREEN);
    }




    /**
     * Resets the per-session fields only; laserColorList and isChristmas2018 keep their values.
     */
    public static void clear() {
        visiblity = View.GONE;
        currentPanelType = null;
        toolInitDataListener = null;
        isChildViewVisible = false;
        childViewButtonAttr = null;
    }

    /**
     * Replaces the shared reference with the caller's list itself, so later changes the caller
     * makes to that list show up here.
     */
    public static void setLaserColorList(ArrayList<ColorType> laserColorList) {
        GlobalData.laserColorList = laserColorList;
    }
}
