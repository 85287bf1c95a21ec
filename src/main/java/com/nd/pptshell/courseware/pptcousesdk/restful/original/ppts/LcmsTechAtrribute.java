/*
 * Describes one file variant: format, size, location, md5, secure key, entry and printable, each
 * bound to its JSON key, plus a requirements list that is read on parsing but left out of JSON
 * output. Values are held as received, with no checks here.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class LcmsTechAtrribute {

    @JSONField(name = "format")
    private String format;

    /**
     * A long, so sizes beyond the int limit of 2147483647 still fit.
     */
    @JSONField(name = "size")
    private long size;

    @JSONField(name = "location")
    private String location;

    /**
     * Kept as received; nothing here compares it against file contents.
     */
    @JSONField(name = "md5")
    private String md5;

    /**
     * The key is secure_key while the field drops the underscore, so the explicit name is what
     * links them.
     */
    @JSONField(name = "secure_key")
    private String securekey;

    @JSONField(name = "entry")
    private String entry;

    /**
     * Held as text rather than a boolean, so callers must compare the string value.
     */
    @JSONField(name = "printable")
    private String printable;

    @JSONField(serialize = false)
    private List<LcmsRequirementAtrribute> requirements;

    public LcmsTechAtrribute() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSecurekey() {
        return securekey;
    }

    public void setSecurekey(String securekey) {
        this.securekey = securekey;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getPrintable() {
        return printable;
    }

    public void setPrintable(String printable) {
        this.printable = printable;
    }

    public List<LcmsRequirementAtrribute> getRequirements() {
        return requirements;
    }

    public void setRequirements(List<LcmsRequirementAtrribute> requirements) {
        this.requirements = requirements;
    }
}
