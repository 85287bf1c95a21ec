/*
 * Models one course hierarchy node read from JSON: target, order_num, enable, pattern_path and
 * identifier map to keys, and level_items nests child nodes of the same type, so a whole tree can
 * arrive in one response. Transient fields add view state: a parent link, an expansion flag, an
 * icon, a value map, an image URL and a flag for whether the sub-list was loaded. isLeaf reads the
 * nested level_items list, while getLevel walks the parent link. Depth is therefore right only
 * once setParent has linked each node to its parent.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.course;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

public class LcmsCourse {

    @JSONField(name = "target")
    private LcmsCourseTarget target;

    /**
     * Child nodes parsed from the nested level_items array; null when the key is absent.
     */
    @JSONField(name = "level_items")
    private List<LcmsCourse> levelItems;

    /**
     * Held as a double, so a fractional order_num such as 2.5 keeps its value.
     */
    @JSONField(name = "order_num")
    private double orderNum;

    @JSONField(name = "enable")
    private String enable;

    @JSONField(name = "pattern_path")
    private String patternPath;

    @JSONField(name = "identifier")
    private String identifier;

    //所在层级
    private transient int level;

    //对应在当前层级的排序index
    private transient int levelIndex;

    /**
     * Records whether this node's sub-list has been loaded; only setLoadSubList changes it.
     */
    private transient boolean isLoadSubList;

    public boolean isLeaf() {
        // True when level_items was absent, null or an empty array, or when the list was later
        // emptied.
        return levelItems == null || levelItems.size() == 0;
    }

    private transient boolean leaf;

    private transient boolean mIsExpanded = false;

    private transient int mIcon = -1;

    //课程层次id
    @JSONField (serialize = false)
    private String parentNode;

    //父节点
    private transient LcmsCourse parent;

    private transient Map<String, Object> mValueMap;

    /**
     * Image URL set only through setImageUrl; it has no JSON key.
     */
    private transient String imageUrl;

    public LcmsCourse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LcmsCourseTarget getTarget() {
        return target;
    }

    public void setTarget(LcmsCourseTarget target) {
        this.target = target;
    }

    public List<LcmsCourse> getLevelItems() {
        return levelItems;
    }

    public void setLevelItems(List<LcmsCourse> levelItems) {
        this.levelItems = levelItems;
    }

    public double getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(double orderNum) {
        this.orderNum = orderNum;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getPatternPath() {
        return patternPath;
    }

    public void setPatternPath(String patternPath) {
        this.patternPath = patternPath;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean ismIsExpanded() {
        return mIsExpanded;
    }

    /**
     * Writes the same field as setExpanded, so either accessor pair can be used.
     */
    public void setmIsExpanded(boolean mIsExpanded) {
        this.mIsExpanded = mIsExpanded;
    }

    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public Map<String, Object> getmValueMap() {
        return mValueMap;
    }

    public void setmValueMap(Map<String, Object> mValueMap) {
        this.mValueMap = mValueMap;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        // Depth comes from the parent chain, not from level_items nesting: a top node with no
        // parent is 0, and a child linked under it is 1. A cycle in the parent links would recurse
        // until StackOverflowError.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }

    public boolean getExpanded() {
        return mIsExpanded;
    }

    public LcmsCourse getParent() {
        return parent;
    }

    public void setParent(LcmsCourse parent) {
        this.parent = parent;
    }

    /**
     * Course-level id as a string. serialize=false leaves it out of JSON output, though it can
     * still be read on parsing. It is unrelated to the parent object link.
     */
    public String getParentNode() {
        return parentNode;
    }

    public void setParentNode(String parentNode) {
        this.parentNode = parentNode;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public boolean isLoadSubList() {
        return isLoadSubList;
    }

    public void setLoadSubList(boolean loadSubList) {
        isLoadSubList = loadSubList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
