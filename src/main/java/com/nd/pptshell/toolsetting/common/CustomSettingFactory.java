/*
 * Builds the setting view for a button by reflection. The button action's custom type selects a
 * Model from customMap; the PEN model only signals that the real choice depends on the pen style
 * held by ToolAttrManager, which is then looked up in penMap. The chosen Model gives a portrait or
 * a landscape class, and that class is instantiated through its constructor that takes a single
 * Context.
 */
package com.nd.pptshell.toolsetting.common;

import android.content.Context;

import com.nd.pptshell.toolsetting.bean.ActionAttr;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.type.SettingCustomType;
import com.nd.pptshell.toolsetting.type.SettingPenStyle;
import com.nd.pptshell.toolsetting.view.ToolSettingRightChild;
import com.nd.pptshell.toolsetting.view.setting.land.SettingChildMagicLand;
import com.nd.pptshell.toolsetting.view.setting.port.SettingChildDefPort;
import com.nd.pptshell.toolsetting.view.setting.port.SettingChildMagicPort;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>功能描述：根据类型映射生产不同的SettingView <br></b>
 */
public class CustomSettingFactory {

    /**
     * Pairs the portrait and landscape view classes for one mode; the boolean constructor leaves
     * both classes null and only marks that penMap must be consulted.
     */
    static class Model {
        boolean isPen;
        Class port;
        Class land;

        public Model(Class port, Class land) {
            this.port = port;
            this.land = land;
            this.isPen = false;
        }

        public Model(boolean isPen) {
            this.isPen = isPen;
        }
    }

    /**
     * Filled once in the static block; a custom type without an entry makes getView return null.
     */
    private static Map<SettingCustomType, Model> customMap = new HashMap<>();
    private static Map<SettingPenStyle, Model> penMap = new HashMap<>();

    static {
        //配置不同模式的模型
        customMap.put(SettingCustomType.DEFAULT, new Model(SettingChildDefPort.class, ToolSettingRightChild.class));
        customMap.put(SettingCustomType.PEN, new Model(true));

        //老的画笔样式
        penMap.put(SettingPenStyle.OLD_STYLE, new Model(SettingChildDefPort.class, ToolSettingRightChild.class));
        //照照样式
        penMap.put(SettingPenStyle.MAGIC_STYLE, new Model(SettingChildMagicPort.class, SettingChildMagicLand.class));

    }

    /**
     * 获取一个自定义的SettingView
     *
     * @param context
     * @param buttonAttr 按钮属性
     * @param isPort     是否是竖屏
     * @return
     */
    public static <T> T getView(Context context, ButtonAttr buttonAttr, boolean isPort) {
        Object obj = null;
        if (buttonAttr == null) {
            return null;
        }

        ActionAttr actionAttr = buttonAttr.getAction();
        if (actionAttr == null) {
            return null;
        }

        SettingCustomType type = actionAttr.getCustomType();
        Model model = customMap.get(type);
        if(model == null){
            return null;
        }

        // The pen style replaces the model: with ToolAttrManager's default MAGIC_STYLE the magic
        // views are built, with OLD_STYLE the default ones, and a style without an entry gives
        // null here.
        if(model.isPen){
            SettingPenStyle penStyle = ToolAttrManager.getInstance(context).getPenStyle();
            model = penMap.get(penStyle);
        }

        if (model == null) {
            return null;
        }

        Class clz = null;
        if (isPort) {
            clz = model.port;
        } else {
            clz = model.land;
        }

        try {
            // The view class must declare a constructor whose single parameter is exactly Context;
            // getDeclaredConstructor does not match a subclass parameter type.
            Constructor cons = clz.getDeclaredConstructor(Context.class);
            obj = cons.newInstance(context);
        } catch (NoSuchMethodException e) {
            // This failure and the next two are only printed, leaving obj null, so the caller
            // receives null.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // An exception thrown inside the view's own constructor is rethrown, wrapped, instead
            // of turning into a null result.
            throw new RuntimeException(e);
        }

        // Unchecked cast to the type the caller assigns the view to.
        return (T) obj;
    }


}
