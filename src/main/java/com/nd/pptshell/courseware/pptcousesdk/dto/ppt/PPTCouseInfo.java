package com.nd.pptshell.courseware.pptcousesdk.dto.ppt;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts.LcmsTeachInfo;

import java.util.List;
import java.util.Map;

/**
 * A courseware as the UI reads it: the same JSON keys as LcmsKeyWorld, so one turns into the
 * other through a JSON round trip. preview maps page names ("Slide1"...) to image paths.
 */
public class PPTCouseInfo {
    @JSONField(name = "identifier")
    private String identifier;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "preview")
    private Map<String, String> preview;
    @JSONField(name = "tech_info")
    private LcmsTeachInfo lcmsTeachInfo;
    @JSONField(name = "categories")
    private Map<String, List<PPTCourseAttribute>> categories;
    @JSONField(name = "hots")
    private Integer hots;
    @JSONField(name = "ppt_thumbile_count")
    private Integer pptThumbileCount;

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

    public LcmsTeachInfo getLcmsTeachInfo() {
        return lcmsTeachInfo;
    }

    public void setLcmsTeachInfo(LcmsTeachInfo lcmsTeachInfo) {
        this.lcmsTeachInfo = lcmsTeachInfo;
    }

    public Map<String, List<PPTCourseAttribute>> getCategories() {
        return categories;
    }

    public void setCategories(Map<String, List<PPTCourseAttribute>> categories) {
        this.categories = categories;
    }

    public Integer getHots() {
        return hots;
    }

    public void setHots(Integer hots) {
        this.hots = hots;
    }

    public Integer getPptThumbileCount() {
        return pptThumbileCount;
    }

    public void setPptThumbileCount(Integer pptThumbileCount) {
        this.pptThumbileCount = pptThumbileCount;
    }
}
