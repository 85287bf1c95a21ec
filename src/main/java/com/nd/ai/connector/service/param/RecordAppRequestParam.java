/*
 * Holds the body of the request-details record call. The constructor turns two enums into their
 * integer codes and stamps the creation time, and plain getters and setters expose the four
 * fields.
 */
package com.nd.ai.connector.service.param;

import java.util.Date;

public class RecordAppRequestParam {

    /**
     * Each constant carries the integer the constructor copies into third_service_id, for example
     * 6 for SERVICE_TYPE_BAIDU.
     */
    public enum ThirdServiceID {
        SERVICE_TYPE_BAIDU(6);

        private int id;

        ThirdServiceID(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ThirdServiceTypeID {
        BAIDU_VOICE_WEAKUP(18),
        BAIDU_ASR(17),
        BAIDU_TTS(16),
        BAIDU_OCR(15);

        private int type;

        ThirdServiceTypeID(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private int third_service_id;//第三方服务ID
    private int third_service_type_id;//三方服务类型ID
    private String request_data;//原数据
    private long create_time;//当前时间

    /**
     * A null enum leaves the matching id at the int default 0 instead of throwing. data may be
     * null, as StatisticsUtils passes for plain counts.
     */
    public RecordAppRequestParam(ThirdServiceID serviceID,
                                 ThirdServiceTypeID typeID,
                                 String data) {
        if (serviceID != null) {
            this.third_service_id = serviceID.getId();
        }
        if (typeID != null) {
            this.third_service_type_id = typeID.getType();
        }

        this.request_data = data;
        // Stores milliseconds since the epoch at construction, so an object built well before it
        // is sent records the earlier moment.
        this.create_time = new Date().getTime();
    }

    public int getThird_service_id() {
        return third_service_id;
    }

    public void setThird_service_id(int third_service_id) {
        this.third_service_id = third_service_id;
    }

    public int getThird_service_type_id() {
        return third_service_type_id;
    }

    public void setThird_service_type_id(int third_service_type_id) {
        this.third_service_type_id = third_service_type_id;
    }

    public String getRequest_data() {
        return request_data;
    }

    public void setRequest_data(String request_data) {
        this.request_data = request_data;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
