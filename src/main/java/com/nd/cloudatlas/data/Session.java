/*
 * Holds one usage session (its id, start and end times, user id, app version and IP) and converts
 * it to and from a JSONObject for CollectedData's session list. createFromJSONObject fills the
 * receiving instance in place, matching CollectedData's pattern of creating an empty instance and
 * then populating it. CollectedData.merge identifies a session by id plus start time and keeps the
 * copy with the later end. A session recorded again with a later end therefore replaces the
 * earlier record.
 */
package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * Session.
 *
 */
public class Session implements JsonAble {
    /**
     * JSON keys shared by transformToJSONObject and createFromJSONObject; changing one makes
     * sessions stored earlier read back without that value.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_START_TIME = "start";
    private static final String KEY_END_TIME = "end";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_APP_VER = "app_ver";
    private static final String KEY_SESSION_IP = "ip";

    //会话标识
    private String id;
    //过程开始时间
    private long start;
    //过程结束时间
    private long end;
    //用户ID
    private String userId;
    //应用版本
    private String appVer;
    private String ip;

    public Session() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Fills this instance from jo and returns it, or returns null when jo is null. Missing string
     * keys yield null and missing times yield 0. A session restored with a null id is later
     * ignored by CollectedData.merge.
     */
    @Override
    public Session createFromJSONObject(JSONObject jo) {
        Session obj = null;
        if (jo != null) {
            obj = this;
            obj.id = jo.optString(KEY_ID, null);
            obj.start = jo.optLong(KEY_START_TIME);
            obj.end = jo.optLong(KEY_END_TIME);
            obj.userId = jo.optString(KEY_USER_ID, null);
            obj.appVer = jo.optString(KEY_APP_VER, null);
            obj.ip = jo.optString(KEY_SESSION_IP, null);
        }
        return obj;
    }

    /**
     * Null string fields are left out by putOpt, while start and end are always written. On
     * JSONException the failure is logged and reported, and null is returned so that CollectedData
     * leaves this session out of the array.
     */
    @Override
    public JSONObject transformToJSONObject() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.putOpt(KEY_ID, id);
            object.putOpt(KEY_START_TIME, start);
            object.putOpt(KEY_END_TIME, end);
            object.putOpt(KEY_USER_ID, userId);
            object.putOpt(KEY_APP_VER, appVer);
            object.putOpt(KEY_SESSION_IP, ip);
        } catch (JSONException e) {
            LogProxy.e("Encode session failed", e);
            ExceptionReporter.onSdkException(18);
            object = null;
        }
        return object;
    }

    /**
     * Unlike merge's matching, which uses only id and start, equality requires every field to
     * match, end included, so two records of one session with different end times are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Session that = (Session) o;

        return start == that.start && end == that.end && !(id != null ? !id.equals(that.id) : that.id != null)
                && !(userId != null ? !userId.equals(that.userId) : that.userId != null)
                && !(ip != null ? !ip.equals(that.ip) : that.ip != null)
                && !(appVer != null ? !appVer.equals(that.appVer) : that.appVer != null);

    }

    /**
     * Hashes every field that equals compares, folding each long by XOR of its high and low 32
     * bits.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (end ^ (end >>> 32));
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (appVer != null ? appVer.hashCode() : 0);
        result = 31 * result + (ip != null ? ip.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "Session{" +
                "id='" + id + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", userId='" + userId + '\'' +
                ", appVer='" + appVer + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
