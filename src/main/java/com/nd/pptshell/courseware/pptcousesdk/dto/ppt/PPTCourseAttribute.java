package com.nd.pptshell.courseware.pptcousesdk.dto.ppt;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One category tag of a courseware, e.g. taxoncode "PS002" under "101PPT PS" marks a hot one.
 */
public class PPTCourseAttribute {
    @JSONField(name = "taxoncode")
    private String taxoncode;
    @JSONField(name = "taxonname")
    private String taxonname;

    public String getTaxoncode() {
        return taxoncode;
    }

    public void setTaxoncode(String taxoncode) {
        this.taxoncode = taxoncode;
    }

    public String getTaxonname() {
        return taxonname;
    }

    public void setTaxonname(String taxonname) {
        this.taxonname = taxonname;
    }
}
