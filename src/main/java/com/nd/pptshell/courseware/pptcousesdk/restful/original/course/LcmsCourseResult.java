/*
 * Envelope for a course level response: the level number and the LcmsCourse items at that level,
 * each bound to its JSON key.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.course;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class LcmsCourseResult {

    @JSONField (name = "level")
    private  int level;

    @JSONField (name = "items")
    private List<LcmsCourse> items;

    public LcmsCourseResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Items of the response; each may carry its own nested level_items.
     */
    public List<LcmsCourse> getItems() {
        return items;
    }

    public void setItems(List<LcmsCourse> items) {
        this.items = items;
    }
}
