/*
 * Holds one page of a search result: limit, total and the items list are bound by field name,
 * since none of them carries @JSONField. The transient fields add tree state. isLeaf is derived
 * from items and getLevel from the parent link.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

public class LcmsPPTResult {

    /**
     * limit is held as text, unlike the numeric total.
     */
    private String limit;

    private int total;

    private List<LcmsKeyWorld> items;

    private transient LcmsPPTResult parent;

    private transient boolean leaf;

    private transient boolean mIsExpanded = false;

    private transient int mIcon = -1;

    private transient int level;

    private transient Map<String, Object> mValueMap;

    public LcmsPPTResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LcmsKeyWorld> getItems() {
        return items;
    }

    public void setItems(List<LcmsKeyWorld> items) {
        this.items = items;
    }

    public boolean ismIsExpanded() {
        return mIsExpanded;
    }

    public void setmIsExpanded(boolean mIsExpanded) {
        this.mIsExpanded = mIsExpanded;
    }

    public LcmsPPTResult getParent() {
        return parent;
    }

    public void setParent(LcmsPPTResult parent) {
        this.parent = parent;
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

    public boolean isLeaf() {
        // Leaf status depends only on items, so a result with an empty items list counts as a leaf
        // whatever total says.
        return items == null || items.size() == 0;
    }

    public int getLevel() {
        // Counts parent links: a result without a parent is 0, and one linked under it is 1.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
