package com.nd.pptshell.courseware.pptcousesdk.restful.original.course;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The category a catalogue node stands for: its node code (e.g. "$ON030000"), title and short
 * name.
 */
public class LcmsCourseTarget {
    @JSONField(name = "identifier")
    private String identifier;
    @JSONField(name = "nd_code")
    private String ndNode;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "short_name")
    private String shortName;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNdNode() {
        return ndNode;
    }

    public void setNdNode(String ndNode) {
        this.ndNode = ndNode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
