package com.nd.pptshell.collection.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.pptshell.collection.ObjectToMap;


/**
 * When a collected event happened (day yyyyMMdd, begin and end in ms).
 */
public class TimeData extends ObjectToMap {
    @JSONField(name = "day")
    private String day;
    @JSONField(name = "begin_time")
    private long beginTime;
    @JSONField(name = "end_time")
    private long endTime;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
