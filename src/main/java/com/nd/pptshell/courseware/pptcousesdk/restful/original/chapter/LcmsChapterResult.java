package com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The chapter list of a teaching material, flat: each item names its parent.
 */
public class LcmsChapterResult {
    @JSONField(name = "total")
    private int total;
    @JSONField(name = "items")
    private List<LcmsChapter> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LcmsChapter> getItems() {
        return items;
    }

    public void setItems(List<LcmsChapter> items) {
        this.items = items;
    }
}
