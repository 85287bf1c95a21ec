/*
 * One tracked event record, built only through Builder.build. The constructor always adds time
 * data. It then adds the network, device, user, PC user and PC device data that the builder's
 * flags request, merging each one's map into a single JSONObject, and finally adds the custom map
 * with operate_pre. Later merges overwrite same-named keys from earlier ones, so custom entries
 * win. Channel, version and user ids are static: init sets them, all instances share them, and the
 * instance setters change them for every record.
 */
package com.nd.pptshell.collection.bean;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.collection.util.DeviceUtil;
import com.nd.pptshell.collection.util.NetworkUtil;
import com.nd.pptshell.collection.util.PcDeviceUtil;
import com.nd.pptshell.collection.util.PcUserUtil;
import com.nd.pptshell.collection.util.TimeUtil;
import com.nd.pptshell.collection.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

public class CollectData {

    @JSONField(name = "event_id")
    private int eventId;
    /**
     * Shared by all records; a call to setChannelId on any instance changes this value for all of
     * them.
     */
    @JSONField(name = "channel_id")
    private static long channelId;
    @JSONField(name = "version_id")
    private static long versionId;
    @JSONField(name = "user_id")
    private static long userId;

    /**
     * Each of these is filled only when the builder asks for that section; otherwise it stays
     * null.
     */
    private TimeData timeData;
    private NetworkData networkData;
    private DeviceData deviceData;
    private UserData userData;
    private PcUserData pcUserData;
    private PcDeviceData pcDeviceData;

    private long beginTime = 0;

    private long endTime = 0;

    @JSONField(name = "data")
    private JSONObject data;

    private CollectData(Builder builder, Context context, long beginTime, long endTime) {
        JSONObject json = new JSONObject();

        this.beginTime = beginTime;
        this.endTime = endTime;
        // An endTime of 0 picks current time data with no range. Any other value uses the range,
        // even when beginTime is still 0. For example, begin 1000 and end 5000 give range data
        // over those two values.
        if (endTime != 0) {
            timeData = TimeUtil.getTimeData(this.beginTime, endTime);
        } else {
            timeData = TimeUtil.getTimeData();
        }
        json.putAll(timeData.toMap());
        if (builder.isNeedNetworkData) {
            networkData = NetworkUtil.getNetworkData(context);
            json.putAll(networkData.toMap());
        }
        if (builder.isNeedDeviceData) {
            deviceData = DeviceUtil.getDeviceData(context);
            json.putAll(deviceData.toMap());
        }
        if (builder.isNeedUserData) {
            // A failure while reading user data is caught, so the record is still built without
            // user fields. The other sections are not guarded, and an exception there leaves
            // build.
            try {
                userData = UserUtil.getUserData();
                json.putAll(userData.toMap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (builder.isNeedPcUserData) {
            pcUserData = PcUserUtil.getPcUserData();
            json.putAll(pcUserData.toMap());
        }

        if (builder.isNeedPcDeviceData) {
            pcDeviceData = PcDeviceUtil.getPcDeviceData();
            json.putAll(pcDeviceData.toMap());
        }

        this.eventId = builder.eventId;
        Map<String, Object> map;
        if (builder.map != null) {
            map = builder.map;
        } else {
            map = new HashMap<>();
        }
        // Written into the builder's copy of the caller's map when one is given, and it replaces
        // any "operate_pre" key already there.
        map.put("operate_pre", builder.lastEventId);
        // The custom map goes in last, so its keys overwrite data-section keys with the same name.
        json.putAll(map);
        setData(json);
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setChannelId(long channelId) {
        CollectData.channelId = channelId;
    }

    public void setVersionId(long versionId) {
        CollectData.versionId = versionId;
    }

    public void setUserId(long userId) {
        CollectData.userId = userId;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getVersionId() {
        return versionId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * UserUtil.getUserId() is read once here; userId keeps that value until init or setUserId runs
     * again.
     */
    public static void init(long channelId, long versionId) {
        CollectData.channelId = channelId;
        CollectData.versionId = versionId;
        CollectData.userId = UserUtil.getUserId();
    }


    /**
     * Every flag starts false, and lastEventId, beginTime and endTime start at 0 unless they are
     * set.
     */
    public static class Builder {

        private int eventId;
        private Context context;

        /**
         * 是否需要获取对应数据内容
         */
        private boolean isNeedNetworkData;
        private boolean isNeedDeviceData;
        private boolean isNeedUserData;
        private boolean isNeedPcUserData;
        private boolean isNeedPcDeviceData;

        /**
         * 自定义内容
         */
        private Map<String, Object> map;
        /**
         * 上一步操作埋点记录
         */
        private int lastEventId;

        private long endTime;

        private long beginTime;

        /**
         * 只带自定义内容
         *
         * @param enumEvent
         * @param context
         * @param map
         */
        public Builder(EnumEvent enumEvent, Context context, Map<String, Object> map) {
            this.eventId = enumEvent.getValue();
            // The copy is shallow. A null map stays null, and the constructor then starts from an
            // empty one.
            this.map = map == null ? null : new HashMap<>(map);
            this.context = context;
        }

        /**
         * 默认不获取内容,只有简单操作行为
         *
         * @param enumEvent
         * @param context
         */
        public Builder(EnumEvent enumEvent, Context context) {
            this.eventId = enumEvent.getValue();
            this.context = context;
        }

        /**
         * 简易的数组参数
         *
         * @param enumEvent
         * @param context
         * @param dataTypes
         */
        public Builder(EnumEvent enumEvent, Context context, DataType... dataTypes) {
            this.eventId = enumEvent.getValue();
            this.context = context;
            // Duplicates only set a flag twice. A null entry matches no branch and is skipped.
            for (DataType dataType : dataTypes) {
                if (dataType == DataType.TYPE_USER) {
                    isNeedUserData = true;
                } else if (dataType == DataType.TPYE_DEVICE) {
                    isNeedDeviceData = true;
                } else if (dataType == DataType.TYPE_NETWORK) {
                    isNeedNetworkData = true;
                } else if (dataType == DataType.TYPE_PCUSER) {
                    isNeedPcUserData = true;
                } else if (dataType == DataType.TYPE_PCDEVICE) {
                    isNeedPcDeviceData = true;
                }
            }
        }

        public Builder(EnumEvent enumEvent, Context context, Map<String, Object> map, DataType... datas) {
            this.eventId = enumEvent.getValue();
            this.map = map == null ? null : new HashMap<>(map);
            this.context = context;
            for (DataType dataType : datas) {
                if (dataType.getValue() == DataType.TYPE_USER.getValue()) {
                    isNeedUserData = true;
                } else if (dataType == DataType.TPYE_DEVICE) {
                    isNeedDeviceData = true;
                } else if (dataType == DataType.TYPE_NETWORK) {
                    isNeedNetworkData = true;
                } else if (dataType == DataType.TYPE_PCUSER) {
                    isNeedPcUserData = true;
                } else if (dataType == DataType.TYPE_PCDEVICE) {
                    isNeedPcDeviceData = true;
                }
            }
        }

        /**
         * These setters turn sections on after construction and return the builder for chaining.
         */
        public Builder setNetworkData() {
            this.isNeedNetworkData = true;
            return this;
        }

        public Builder setDeviceData() {
            this.isNeedDeviceData = true;
            return this;
        }

        public Builder setUserData() {
            this.isNeedUserData = true;
            return this;
        }

        public Builder setPcDeviceData() {
            this.isNeedPcDeviceData = true;
            return this;
        }

        public Builder setPcUserData() {
            this.isNeedPcUserData = true;
            return this;
        }

        public Builder setBeginTime(long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setLastEventId(int lastEventId) {
            this.lastEventId = lastEventId;
            return this;
        }

        /**
         * Each call makes a new record and reads time, device, network and user data again.
         */
        public CollectData build() {
            return new CollectData(this, context, beginTime, endTime);
        }
    }

}
