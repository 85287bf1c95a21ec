package com.nd.pptshell.collection;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * A collected-data part that is merged into an event record under its JSON field names.
 */
public class ObjectToMap {

    public Map<String, Object> toMap() {
        return JSON.parseObject(JSON.toJSONString(this));
    }
}
