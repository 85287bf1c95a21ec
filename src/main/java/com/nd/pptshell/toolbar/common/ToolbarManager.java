/*
 * Creates one shared instance, which parses the bundled toolbar XML resource once in its
 * constructor and then serves category lists from the parser's map. Each category getter returns
 * the parser's stored list, or null when the XML had no items for that category or the parse
 * failed. getSortAllList flattens everything into one list: enabled common tools and headers, then
 * a generated disabled-section title, then disabled common tools, then the other five categories
 * in a fixed order.
 */
package com.nd.pptshell.toolbar.common;

import android.content.Context;

import com.nd.pptshell.toolbar.R;
import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据配置文件提供各类工具列表的单例
 */
public class ToolbarManager {

    private Context context;

    private ToolbarXmlParser xmlParser;

    /**
     * Set on the first getInstance call. Later calls return this instance and ignore the context
     * they pass.
     */
    private static ToolbarManager instance;

    public static ToolbarManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToolbarManager(context);
        }
        return instance;
    }

    private ToolbarManager(Context context) {
        this.context = context;
        xmlParser = new ToolbarXmlParser(context);
        // On an XML or IO error the parser empties its map, so every category getter returns null
        // and getSortAllList returns only the generated title.
        xmlParser.parseXml(context.getResources().getXml(R.xml.pptshell_toolbar_items));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取通用工具
     */
    public List<ToolItem> getCommonTools() {
        // This is the list held inside the parser's map, so changes to it show up in every later
        // call.
        return xmlParser.getToolItems().get(ToolbarXmlParser.COMMON_TOOLS);
    }

    /**
     * 获取常用互动工具
     */
    public List<ToolItem> getInteractionTools() {
        return xmlParser.getToolItems().get(ToolbarXmlParser.IT_TOOLS);
    }

    /**
     * 获取分组工具
     */
    public List<ToolItem> getClassTools() {
        return xmlParser.getToolItems().get(ToolbarXmlParser.CLASS_TOOLS);
    }

    /**
     * 获取教师工具
     */
    public List<ToolItem> getTeacherTools() {
        return xmlParser.getToolItems().get(ToolbarXmlParser.TEACHER_TOOLS);
    }

    /**
     * 获取平面几何工具
     */
    public List<ToolItem> getPlaneTools() {
        return xmlParser.getToolItems().get(ToolbarXmlParser.PLANE_TOOLS);
    }

    /**
     * 获取立体几何工具
     */
    public List<ToolItem> geSolidTools() {
        return xmlParser.getToolItems().get(ToolbarXmlParser.SOLID_TOOLS);
    }

    /**
     * 获取全部分类工具
     *
     * @return 有序的全部工具列表
     */
    public List<ToolItem> getSortAllList() {
        List<ToolItem> result = new ArrayList<ToolItem>();

        List<ToolItem> commonList = getCommonTools();
        List<ToolItem> commonEnableList = new ArrayList<ToolItem>();
        List<ToolItem> commonDisableList = new ArrayList<ToolItem>();
        // A missing common category is skipped, but the disabled title below is still added.
        if (null != commonList) {
            for (ToolItem item : commonList) {
                if (item.isEnable()) {
                    commonEnableList.add(item);
                } else {
                    // Headers stay in the enabled part even when their enable flag is false, so
                    // category titles stay in place. For example, [header(enable=false),
                    // A(enabled), B(disabled)] becomes [header, A, disabled title, B].
                    if (item.isHeader()) {
                        commonEnableList.add(item);
                    } else {
                        commonDisableList.add(item);
                    }
                }
            }
        }
        result.addAll(commonEnableList);
        // This title is added even when there are no disabled common tools.
        result.add(createDisableTitleItem(context.getString(R.string.pptshell_toolbar_disable_tab_title)));
        result.addAll(commonDisableList);

        // The other categories are not split by the enable flag; they are appended whole, in their
        // XML order.
        addAll(result, getInteractionTools());
        addAll(result, getClassTools());
        addAll(result, getTeacherTools());
        addAll(result, getPlaneTools());
        addAll(result, geSolidTools());

        return result;
    }

    /**
     * The item's enable flag stays false and its header flag is true, so only the -100 id tells it
     * apart from headers that come from the XML.
     */
    private ToolItem createDisableTitleItem(String title) {
        ToolItem item = new ToolItem();
        item.setToolId(-100);//mark the item is the title
        item.setToolName(title);
        item.setHeader(true);
        return item;
    }

    /**
     * A null list is skipped, so a category missing from the XML adds nothing.
     */
    private void addAll(List<ToolItem> result, List<ToolItem> list) {
        if (null != result && null != list) {
            result.addAll(list);
        }
    }
}
