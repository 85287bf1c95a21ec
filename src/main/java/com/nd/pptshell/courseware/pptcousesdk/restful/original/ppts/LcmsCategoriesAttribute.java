/*
 * Holds lists of LcmsAtrribute entries grouped by category and parsed from JSON. Only pptPs is
 * written back when the object is serialized, under a key that contains a space. The other seven
 * lists are read on parsing but left out of JSON output. A list stays null when its key is
 * missing.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 服务器返回的json数据
 */
public class LcmsCategoriesAttribute {

    /**
     * The explicit name is required because a key containing a space cannot match any Java field
     * name.
     */
    @JSONField(name = "101PPT PS")
    private List<LcmsAtrribute> pptPs;

    /**
     * serialize=false means the list is parsed when present and omitted on output; the same holds
     * for the six lists below.
     */
    @JSONField (serialize = false)
    private List<LcmsAtrribute> iphase;

    @JSONField (serialize = false)
    private List<LcmsAtrribute> resType;

    @JSONField (serialize = false)
    private List<LcmsAtrribute> subject;

    @JSONField (serialize = false)
    private List<LcmsAtrribute> gradle;

    @JSONField (serialize = false)
    private List<LcmsAtrribute> vipLevelCategory;

    @JSONField (serialize = false)
    private List<LcmsAtrribute> subEdition;

    @JSONField (serialize = false)
    private List<LcmsAtrribute> mediaType;

    public LcmsCategoriesAttribute() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<LcmsAtrribute> getIphase() {
        return iphase;
    }

    public void setIphase(List<LcmsAtrribute> iphase) {
        this.iphase = iphase;
    }

    public List<LcmsAtrribute> getResType() {
        return resType;
    }

    public void setResType(List<LcmsAtrribute> resType) {
        this.resType = resType;
    }

    /**
     * Getter for the only list that appears in serialized output.
     */
    public List<LcmsAtrribute> getPptPs() {
        return pptPs;
    }

    public void setPptPs(List<LcmsAtrribute> pptPs) {
        this.pptPs = pptPs;
    }

    public List<LcmsAtrribute> getSubject() {
        return subject;
    }

    public void setSubject(List<LcmsAtrribute> subject) {
        this.subject = subject;
    }

    public List<LcmsAtrribute> getGradle() {
        return gradle;
    }

    public void setGradle(List<LcmsAtrribute> gradle) {
        this.gradle = gradle;
    }

    public List<LcmsAtrribute> getVipLevelCategory() {
        return vipLevelCategory;
    }

    public void setVipLevelCategory(List<LcmsAtrribute> vipLevelCategory) {
        this.vipLevelCategory = vipLevelCategory;
    }

    public List<LcmsAtrribute> getSubEdition() {
        return subEdition;
    }

    public void setSubEdition(List<LcmsAtrribute> subEdition) {
        this.subEdition = subEdition;
    }

    public List<LcmsAtrribute> getMediaType() {
        return mediaType;
    }

    public void setMediaType(List<LcmsAtrribute> mediaType) {
        this.mediaType = mediaType;
    }
}
