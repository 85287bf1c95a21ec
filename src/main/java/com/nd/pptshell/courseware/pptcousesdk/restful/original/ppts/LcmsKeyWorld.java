package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * A courseware item of an LCMS query result. Its JSON keys are those PPTCouseInfo reads.
 */
public class LcmsKeyWorld {
    @JSONField(name = "identifier")
    private String identifier;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "preview")
    private Map<String, String> preview;
    @JSONField(name = "tech_info")
    private LcmsTeachInfo techInfo;
    @JSONField(name = "categories")
    private LcmsCategoriesAttribute categories;
    @JSONField(name = "education_info")
    private LcmsEducationInfo educationInfo;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getPreview() {
        return preview;
    }

    public void setPreview(Map<String, String> preview) {
        this.preview = preview;
    }

    public LcmsTeachInfo getTechInfo() {
        return techInfo;
    }

    public void setTechInfo(LcmsTeachInfo techInfo) {
        this.techInfo = techInfo;
    }

    public LcmsCategoriesAttribute getCategories() {
        return categories;
    }

    public void setCategories(LcmsCategoriesAttribute categories) {
        this.categories = categories;
    }

    public LcmsEducationInfo getEducationInfo() {
        return educationInfo;
    }

    public void setEducationInfo(LcmsEducationInfo educationInfo) {
        this.educationInfo = educationInfo;
    }
}
