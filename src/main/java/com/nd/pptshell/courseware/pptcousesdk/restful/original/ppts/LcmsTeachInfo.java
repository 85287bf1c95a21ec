/*
 * Groups the technical attributes of a resource under six slots, each an LcmsTechAtrribute. Every
 * slot can be filled on parsing, but all except source carry serialize=false, so serializing this
 * object writes only source.
 */
package com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class LcmsTeachInfo {

    /**
     * Left out of JSON output; any slot may be null when its key is absent.
     */
    @JSONField(serialize = false)
    private LcmsTechAtrribute image;

    @JSONField(serialize = false)
    private LcmsTechAtrribute thumbnail;

    @JSONField(serialize = false)
    private LcmsTechAtrribute pdf;

    @JSONField(serialize = false)
    private LcmsTechAtrribute html;

    /**
     * The one slot without serialize=false, and so the only one that appears in JSON output.
     */
    private LcmsTechAtrribute source;

    @JSONField(serialize = false)
    private LcmsTechAtrribute href;

    public LcmsTeachInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LcmsTechAtrribute getImage() {
        return image;
    }

    public void setImage(LcmsTechAtrribute image) {
        this.image = image;
    }

    public LcmsTechAtrribute getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(LcmsTechAtrribute thumbnail) {
        this.thumbnail = thumbnail;
    }

    public LcmsTechAtrribute getPdf() {
        return pdf;
    }

    public void setPdf(LcmsTechAtrribute pdf) {
        this.pdf = pdf;
    }

    public LcmsTechAtrribute getHtml() {
        return html;
    }

    public void setHtml(LcmsTechAtrribute html) {
        this.html = html;
    }

    /**
     * Callers rebuilding JSON from this object get only this slot back.
     */
    public LcmsTechAtrribute getSource() {
        return source;
    }

    public void setSource(LcmsTechAtrribute source) {
        this.source = source;
    }

    public LcmsTechAtrribute getHref() {
        return href;
    }

    public void setHref(LcmsTechAtrribute href) {
        this.href = href;
    }
}
