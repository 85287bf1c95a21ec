package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A category entry of an LCMS resource (taxon code and name).
 */
public class LcmsAtrribute {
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
