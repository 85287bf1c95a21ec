/*
 * Holds one batch of collected records (sessions, login histories, events, errors and device info)
 * plus a last-UI-modify timestamp, and converts the whole batch to and from a single JSON string.
 * transformToString walks each list through encodeListToJson, which asks every JsonAble element
 * for its JSONObject. createFromString goes the other way through resolveListFromJson, which
 * builds each element reflectively and lets it fill itself. merge folds another batch into this
 * one, collapsing sessions that share id and start time, and hasValidData tells whether any list
 * has records. The getters hand out the object's own lists, so callers share and can change its
 * state.
 */
package com.nd.cloudatlas.data;

import android.text.TextUtils;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:
 * Collected Data
 *
 */
public final class CollectedData {

    /**
     * JSON keys of the serialized form; changing any of them makes strings written earlier restore
     * with that part missing.
     */
    private static final String KEY_LAST_UI_MODIFY_TIME = "last_ui_mod_time";
    private static final String KEY_SESSION = "sessionList";
    private static final String KEY_LOGIN_HIS = "loginHisList";
    private static final String KEY_EVENT = "eventList";
    private static final String KEY_ERROR = "errorList";
    private static final String KEY_DEVICE_INFO = "deviceList";

    // timestamp of ui-phase changing time
    private long lastUiModifyTime = System.currentTimeMillis();

    // all login history
    private LinkedList<LoginHis> loginHisList = new LinkedList<>();
    // all sessions
    private LinkedList<Session> sessionList = new LinkedList<>();
    // all events
    private LinkedList<Event> eventList = new LinkedList<>();
    // all errors
    private LinkedList<com.nd.cloudatlas.data.Error> errorList = new LinkedList<>();
    // device info
    private LinkedList<DeviceInfo> deviceList = new LinkedList<>();

    /**
     * Starts with empty lists and lastUiModifyTime set to the current time; createFromString
     * overwrites that time with the stored value.
     */
    public CollectedData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setLastUiModifyTime(long lastUiModifyTime) {
        this.lastUiModifyTime = lastUiModifyTime;
    }

    public long getLastUiModifyTime() {
        return lastUiModifyTime;
    }

    /**
     * Each getter returns the live list, not a copy, so adding to or clearing a returned list
     * changes this object and what it later serializes.
     */
    public LinkedList<LoginHis> getLoginHisList() {
        return loginHisList;
    }

    public LinkedList<Session> getSessionList() {
        return sessionList;
    }

    public LinkedList<Event> getEventList() {
        return eventList;
    }

    public LinkedList<com.nd.cloudatlas.data.Error> getErrorList() {
        return errorList;
    }

    public LinkedList<DeviceInfo> getDeviceList() {
        return deviceList;
    }

    /**
     * Returns null for a null argument, or when encoding throws JSONException after the failure is
     * logged and reported. Empty lists leave their key out entirely, so a batch holding only a
     * timestamp encodes to just {"last_ui_mod_time":...}.
     */
    public static String transformToString(CollectedData dataObj) {
        if (dataObj != null) {
            try {
                final JSONObject jo = new JSONObject();

                jo.put(KEY_LAST_UI_MODIFY_TIME, dataObj.lastUiModifyTime);
                encodeListToJson(dataObj.sessionList, KEY_SESSION, jo);
                encodeListToJson(dataObj.loginHisList, KEY_LOGIN_HIS, jo);
                encodeListToJson(dataObj.eventList, KEY_EVENT, jo);
                encodeListToJson(dataObj.errorList, KEY_ERROR, jo);
                encodeListToJson(dataObj.deviceList, KEY_DEVICE_INFO, jo);

                return jo.toString();
            } catch (JSONException e) {
                LogProxy.e("Encode data failed", e);
                ExceptionReporter.onSdkException(17);
            }
        }
        return null;
    }

    /**
     * Writes dataList under key as an array of the elements' JSON forms. Elements whose
     * transformToJSONObject returns null are dropped, and if none remain the key is not written at
     * all; for example, a list of two sessions that both fail to encode adds nothing.
     */
    private static void encodeListToJson(List<? extends JsonAble> dataList, String key, JSONObject jo)
            throws JSONException {
        if (dataList != null && !dataList.isEmpty()) {
            final JSONArray dataArray = new JSONArray();
            for (JsonAble data : dataList) {
                JSONObject dataJo = data.transformToJSONObject();
                if (dataJo != null) {
                    dataArray.put(dataJo);
                }
            }
            if (dataArray.length() > 0) {
                jo.put(key, dataArray);
            }
        }
    }

    /**
     * Rebuilds a batch from transformToString output. Returns null for null, empty or
     * whitespace-only input, and also for malformed JSON or any reflection failure, so a partly
     * restored batch is never returned. Missing keys leave their lists empty, and a missing
     * timestamp becomes 0 rather than the constructor's current time.
     */
    public static CollectedData createFromString(String data) {
        CollectedData obj = null;
        if (data != null && !data.trim().isEmpty()) {
            try {
                final JSONObject jo = new JSONObject(data);
                obj = new CollectedData();
                obj.lastUiModifyTime = jo.optLong(KEY_LAST_UI_MODIFY_TIME);
                resolveListFromJson(jo, obj.sessionList, KEY_SESSION, Session.class);
                resolveListFromJson(jo, obj.loginHisList, KEY_LOGIN_HIS, LoginHis.class);
                resolveListFromJson(jo, obj.eventList, KEY_EVENT, Event.class);
                // Error here resolves to com.nd.cloudatlas.data.Error, the class in this package,
                // which takes precedence over java.lang.Error.
                resolveListFromJson(jo, obj.errorList, KEY_ERROR, Error.class);
                resolveListFromJson(jo, obj.deviceList, KEY_DEVICE_INFO, DeviceInfo.class);

            } catch (Exception e) {
                LogProxy.e("Restore data failed", e);
                ExceptionReporter.onSdkException(16);
                obj = null;
            }
        }
        return obj;
    }

    /**
     * For each JSON object in the array under key, creates an instance through cls's public no-arg
     * constructor and lets it fill itself via createFromJSONObject. Entries that are not objects,
     * or for which that call returns null, are skipped. cls must implement JsonAble, otherwise the
     * cast throws and createFromString discards the whole batch.
     */
    private static <T> void resolveListFromJson(JSONObject jo, List<T> dataList, String key, Class<T> cls)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        if (jo != null) {
            final JSONArray dataArray = jo.optJSONArray(key);
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject dataJo = dataArray.optJSONObject(i);
                    if (dataJo != null) {
                        // The constructor is looked up again for every element; a class without a
                        // public no-arg constructor throws NoSuchMethodException here.
                        Constructor<T> cons = cls.getConstructor();
                        JsonAble dataObj = (JsonAble) cons.newInstance();
                        dataObj = dataObj.createFromJSONObject(dataJo);
                        if (dataObj != null) {
                            dataList.add((T) dataObj);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sessions are matched by id and start time: an unmatched one is added, and a matched one
     * replaces the existing entry only if its end is later. For example, existing (s1, start 100,
     * end 200) and incoming (s1, 100, 350) leave only the incoming one, now at the end of the
     * list. Sessions with a null id are ignored. The other lists are appended with no duplicate
     * check, the incoming element objects are shared rather than copied, and lastUiModifyTime is
     * left unchanged.
     */
    public void merge(CollectedData dataToBeMerged) {
        if (dataToBeMerged != null) {
            if (dataToBeMerged.getSessionList() != null) {
                for (Session session : dataToBeMerged.getSessionList()) {
                    if (session != null && session.getId() != null) {
                        Session aSession = findSameSession(session);
                        if (aSession == null) {
                            sessionList.add(session);
                        } else if (session.getEnd() > aSession.getEnd()) {
                            sessionList.remove(aSession);
                            sessionList.add(session);
                        }
                    }
                }
            }
            if (dataToBeMerged.getLoginHisList() != null) {
                loginHisList.addAll(dataToBeMerged.getLoginHisList());
            }
            if (dataToBeMerged.getEventList() != null) {
                eventList.addAll(dataToBeMerged.getEventList());
            }
            if (dataToBeMerged.getErrorList() != null) {
                errorList.addAll(dataToBeMerged.getErrorList());
            }
            if (dataToBeMerged.getDeviceList() != null) {
                deviceList.addAll(dataToBeMerged.getDeviceList());
            }
        }
    }

    /**
     * Find session in this session list with the same id and start time as the specified one.
     */
    private Session findSameSession(Session session) {
        for (Session aSession : sessionList) {
            if (session.getId().equals(aSession.getId()) && session.getStart() == aSession.getStart()) {
                return aSession;
            }
        }
        return null;
    }

    /**
     * Builds a new list of the login records whose session id equals sessionId. TextUtils.equals
     * treats two nulls as equal, so a null sessionId selects the records that have no session id.
     * The returned list is separate, but it holds the same LoginHis objects.
     */
    public List<LoginHis> getLoginHisListBySessionId(String sessionId) {
        final Iterator<LoginHis> loginHisIterator = loginHisList.listIterator();
        final List<LoginHis> loginHises = new LinkedList<>();
        while (loginHisIterator.hasNext()) {
            LoginHis loginHis = loginHisIterator.next();
            if (TextUtils.equals(loginHis.getSessionId(), sessionId)) {
                loginHises.add(loginHis);
            }
        }
        return loginHises;
    }

    /**
     * True when at least one record list is non-empty; the timestamp alone does not count as data.
     */
    public boolean hasValidData() {
        return !loginHisList.isEmpty()
                || !sessionList.isEmpty()
                || !eventList.isEmpty()
                || !errorList.isEmpty()
                || !deviceList.isEmpty();
    }

    /**
     * Compares the timestamp and all five lists element by element in order, so two batches
     * holding the same records in a different order are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CollectedData that = (CollectedData) o;

        return lastUiModifyTime == that.lastUiModifyTime
                && (sessionList != null ? sessionList.equals(that.sessionList) : that.sessionList == null)
                && (loginHisList != null ? loginHisList.equals(that.loginHisList) : that.loginHisList == null)
                && (eventList != null ? eventList.equals(that.eventList) : that.eventList == null)
                && (deviceList != null ? deviceList.equals(that.deviceList) : that.deviceList == null)
                && !(errorList != null ? !errorList.equals(that.errorList) : that.errorList != null);
    }

    /**
     * Combines the same fields as equals with the usual 31-multiplier scheme; the long is folded
     * to an int by XOR of its high and low halves.
     */
    @Override
    public int hashCode() {
        int result = (int) (lastUiModifyTime ^ (lastUiModifyTime >>> 32));
        result = 31 * result + (sessionList != null ? sessionList.hashCode() : 0);
        result = 31 * result + (loginHisList != null ? loginHisList.hashCode() : 0);
        result = 31 * result + (eventList != null ? eventList.hashCode() : 0);
        result = 31 * result + (errorList != null ? errorList.hashCode() : 0);
        result = 31 * result + (deviceList != null ? deviceList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CollectedData{" +
                "lastUiModifyTime=" + lastUiModifyTime +
                ", sessionList=" + sessionList +
                ", loginHisList=" + loginHisList +
                ", eventList=" + eventList +
                ", errorList=" + errorList +
                ", deviceList=" + deviceList +
                '}';
    }
}
