/*
 * Walks an XmlPullParser event stream and gathers ToolItem objects into lists keyed by the
 * category element that most recently opened. A category start tag sets currentTools, an item
 * start tag builds a ToolItem from its attributes, and the matching item end tag files it under
 * that category. The attribute readers turn missing or malformed values into defaults instead of
 * throwing. Any parse or IO error empties the whole map, so callers get either the full result or
 * nothing.
 */
package com.nd.pptshell.toolbar.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 配置工具在不同情况下的属性的解析器
 */
public class ToolbarXmlParser {

    private static final String TAG = "ToolbarXmlParser";
    private static final String ITEM = "item";

    private static final String ID = "id";
    private static final String GROUP_ID = "groupId";
    private static final String TOOL_NAME = "toolName";
    private static final String SELECTED_NAME = "selectedName";
    private static final String ICON = "icon";
    private static final String SELECTED_ICON = "selectedIcon";
    private static final String IS_HEADER = "header";
    private static final String IS_ENABLE = "enable";
    private static final String IS_SHOW_LINE = "isShowLine";

    public static final String COMMON_TOOLS = "commonTools";
    public static final String IT_TOOLS = "iTTools";
    public static final String CLASS_TOOLS = "ClassTools";
    public static final String TEACHER_TOOLS = "TeacherTools";
    public static final String PLANE_TOOLS = "PlaneTools";
    public static final String SOLID_TOOLS = "SolidTools";

    private Context context;

    /**
     * Keyed by the category constants, with each list in document order. getToolItems hands out
     * this same object, and parseXml clears it at the start of each run.
     */
    private Map<String, List<ToolItem>> itemMap;

    /**
     * Holds the item built at an item start tag until its end tag files it.
     */
    private ToolItem toolbarItem;

    /**
     * Nothing resets this at a category end tag, so an item placed after a closing category tag is
     * still filed under that category. Before the first category tag it is null, and addItem drops
     * any items.
     */
    private String currentTools;

    public ToolbarXmlParser(Context context) {
        this.context = context;
        itemMap = new HashMap<String, List<ToolItem>>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Map<String, List<ToolItem>> getToolItems() {
        return itemMap;
    }

    public void parseXml(XmlPullParser xml) {
        itemMap.clear();
        // The value -1 matches neither branch, so the first pass only advances the parser with
        // next(). Text and other event types are ignored.
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(xml);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(xml);
            }
            try {
                eventType = xml.next();

            } catch (XmlPullParserException e) {
                Log.e(TAG, "XmlPullParserException", e);
                // Items gathered before the error are discarded as well.
                itemMap.clear();
                return;
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
                itemMap.clear();
                return;
            }
        }
    }

    private void handleStartTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (COMMON_TOOLS.equals(strNode)) {
            currentTools = COMMON_TOOLS;
        } else if (IT_TOOLS.equals(strNode)) {
            currentTools = IT_TOOLS;
        } else if (CLASS_TOOLS.equals(strNode)) {
            currentTools = CLASS_TOOLS;
        } else if (TEACHER_TOOLS.equals(strNode)) {
            currentTools = TEACHER_TOOLS;
        } else if (PLANE_TOOLS.equals(strNode)) {
            currentTools = PLANE_TOOLS;
        } else if (SOLID_TOOLS.equals(strNode)) {
            currentTools = SOLID_TOOLS;
        } else if (ITEM.equals(strNode)) {
            toolbarItem = getFromXml(xml);
        }
    }

    private void handleEndTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (ITEM.equals(strNode)) {
            addItem(toolbarItem);
        }
    }

    /**
     * Attributes must be read here, at the start tag, because XmlPullParser only exposes them on
     * START_TAG events. The selected flag and disableIcon are left at their defaults.
     */
    private ToolItem getFromXml(XmlPullParser xml) {
        ToolItem item = new ToolItem();
        item.setToolId(getInt(ID, xml));
        item.setGroupId(getInt(GROUP_ID, xml));
        item.setToolName(getName(TOOL_NAME, xml));
        item.setIcon(getDrawableId(ICON, xml));
        item.setSelectedName(getName(SELECTED_NAME, xml));
        item.setSelectedIcon(getDrawableId(SELECTED_ICON, xml));
        item.setHeader(getBool(IS_HEADER, xml));
        item.setEnable(getBool(IS_ENABLE, xml));
        return item;
    }

    private void addItem(ToolItem item) {
        // An item is dropped if no category tag has opened yet.
        if (null != item && !TextUtils.isEmpty(currentTools)) {
            if (null == itemMap) {
                itemMap = new HashMap<String, List<ToolItem>>();
            }
            List<ToolItem> items = itemMap.get(currentTools);
            if (null == items) {
                items = new ArrayList<ToolItem>();
            }
            items.add(item);
            // The put is needed when the list is new; for an existing list it stores the same
            // reference again.
            itemMap.put(currentTools, items);
        }
    }

    /**
     * A missing, empty or non-numeric attribute gives 0. For example, "12" gives 12 and "12a"
     * gives 0.
     */
    private int getInt(String key, XmlPullParser xml) {
        int i = 0;
        String name = xml.getAttributeValue(null, key);
        if (!TextUtils.isEmpty(name)) {
            try {
                i = Integer.parseInt(name);
            } catch (Exception e) {

            }
        }
        return i;
    }

    private String getString(String key, XmlPullParser xml) {
        String name = xml.getAttributeValue(null, key);
        return name;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so "yes", "1" or a missing
     * attribute all give false.
     */
    private boolean getBool(String key, XmlPullParser xml) {
        boolean b = false;
        String name = xml.getAttributeValue(null, key);
        if (!TextUtils.isEmpty(name)) {
            try {
                b = Boolean.parseBoolean(name);
            } catch (Exception e) {

            }
        }
        return b;

    }

    // Resolves the attribute as a string resource name; falls back to the key when the attribute is absent
    private String getName(String key, XmlPullParser xml) {
        String name = xml.getAttributeValue(null, key);
        String result = key;
        if (!TextUtils.isEmpty(name)) {
            try {
                // If the name matches no string resource, getIdentifier returns 0 and getString
                // throws. The catch keeps the raw attribute text, so toolName="Pen" with no such
                // resource displays "Pen".
                int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
                name = context.getResources().getString(id);
            } catch (Exception e) {

            }
            // An empty resolved string falls back to the key.
            if (!TextUtils.isEmpty(name)) {
                result = name;
            }
        }
        return result;
    }

    /**
     * Returns -1 when the attribute is missing or empty, and 0 when no drawable of that name
     * exists, because getIdentifier returns 0 for an unknown name. Callers can therefore tell an
     * absent icon from an unresolved one.
     */
    private int getDrawableId(String key, XmlPullParser xml) {
        String name = xml.getAttributeValue(null, key);
        int id = -1;
        if (TextUtils.isEmpty(name)) {
            return id;
        }

        try {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            id = 0;
            e.printStackTrace();
        }
        return id;
    }

}
