/*
 * Data holder for the upload-access answer that getUpFileAccess returns: access key, method and
 * URL, expiry, session id, target path, uuid and an empty preview object. Field names copy the
 * response keys in snake_case. The getters and setters only read and write the fields, with no
 * checks or conversion.
 */
package com.nd.pptshell.courseware.pptcousesdk.bean;

import com.nd.sdp.imapp.fix.Hack;

public class UploadFileAccessBean {

    /**
     * access_key : <ACCESS_KEY>
     * access_method : POST
     * access_url : http://bucket.example
     * dist_path : /bucket/av/<UUID>?uuid=<UUID>
     * expire_time : <EXPIRE_TIME>
     * preview : {}
     * session_id : <SESSION_ID>
     * uuid : <UUID>
     */
    private String access_key;
    private String access_method;
    private String access_url;
    private PreviewBean preview;
    private String uuid;

    /**
     * Expiry and session id are kept as strings, with no parsing or checking.
     */
    private String expire_time;
    private String session_id;
    private String dist_path;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the block only places a reference
     * to Hack in the constructor.
     */
    public UploadFileAccessBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getAccess_method() {
        return access_method;
    }

    public void setAccess_method(String access_method) {
        this.access_method = access_method;
    }

    public String getAccess_url() {
        return access_url;
    }

    public void setAccess_url(String access_url) {
        this.access_url = access_url;
    }

    public PreviewBean getPreview() {
        return preview;
    }

    public void setPreview(PreviewBean preview) {
        this.preview = preview;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getDist_path() {
        return dist_path;
    }

    public void setDist_path(String dist_path) {
        this.dist_path = dist_path;
    }

    /**
     * Declares no fields, so it can record only whether a preview object was present, not what it
     * held.
     */
    public static class PreviewBean {

        public PreviewBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
