/*
 * Models one chapter or section node: identifier, title, teaching_material and parent are bound to
 * JSON keys, and the transient fields hold tree state kept beside them. Children come in through
 * addChildNode or setLevelItems, and the upward link through setmParent. None of these sets the
 * other, so a caller must do both for isLeaf, isRoot and getLevel to agree. The parent id string
 * and the mParent object are separate, and nothing here keeps them in step.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LcmsChapter {

    // 章或者节的id
    @JSONField(name = "identifier")
    private String identifier;

    // 标题
    @JSONField(name = "title")
    private String title;

    //教材id
    @JSONField(name = "teaching_material")
    private String teachingMaterial;

    //父节点
    @JSONField (name = "parent")
    private String parent;

    /**
     * Position index of this node among its siblings, stored as the caller sets it; nothing here
     * keeps it in step with the order of levelItems.
     */
    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    //当前节点的位置索引
    private transient int levelIndex;

    //下一层的子节点
    private transient List<LcmsChapter> levelItems;

    //所在的等级
    private transient int level;

    //是否是叶子节点
    private transient boolean leaf;

    /**
     * Expansion flag; ismIsExpanded/getExpanded and setmIsExpanded/setExpanded are two accessor
     * pairs over this one field.
     */
    private transient boolean mIsExpanded = false;

    private transient int mIcon = -1;

    /**
     * Object link to the parent node, where null marks a root. The chain must end in null, since
     * getLevel recurses through it and a cycle would recurse until StackOverflowError.
     */
    private transient LcmsChapter mParent;

    private transient Map<String, Object> mValueMap;

    public LcmsChapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public void setTeachingMaterial(String teachingMaterial) {
        this.teachingMaterial = teachingMaterial;
    }

    public boolean ismIsExpanded() {
        return mIsExpanded;
    }

    public void setmIsExpanded(boolean mIsExpanded) {
        this.mIsExpanded = mIsExpanded;
    }

    public LcmsChapter getmParent() {
        return mParent;
    }

    public void setmParent(LcmsChapter mParent) {
        this.mParent = mParent;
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

    public List<LcmsChapter> getLevelItems() {
        return levelItems;
    }

    public void setLevelItems(List<LcmsChapter> levelItems) {
        this.levelItems = levelItems;
    }

    public boolean isLeaf() {
        // True when no children list exists or it is empty, so clearChildren turns a node back
        // into a leaf.
        return levelItems == null || levelItems.size() == 0;
    }

    public int getLevel() {
        // Counts mParent links up to a root: a root is 0, its child 1, a grandchild 2. It is
        // recomputed on every call, so the cost grows with depth.
        return mParent == null ? 0 : mParent.getLevel() + 1;
    }

    public void setExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
    }

    public boolean getExpanded() {
        return mIsExpanded;
    }

    public void addChildNode(LcmsChapter childNode) {
        // The list is created on the first add, so getChildren returns null until then. The
        // child's mParent is not set here.
        if (levelItems == null) {
            levelItems = new ArrayList<LcmsChapter>();
        }
        levelItems.add(childNode);
    }

    public void clearChildren() {
        // There is nothing to clear before the first add or set.
        if (levelItems == null) {
            return;
        }
        // Empties the existing list in place, so anyone holding it from getChildren sees it empty
        // too.
        levelItems.clear();
    }

    public boolean isRoot() {
        return mParent == null;
    }

    /**
     * Returns the same live list as getLevelItems, not a copy, and may return null.
     */
    public final List<LcmsChapter> getChildren() {
        return levelItems;
    }

    /**
     * Parent id string from the JSON parent key; it is independent of mParent, which getLevel and
     * isRoot read.
     */
    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
