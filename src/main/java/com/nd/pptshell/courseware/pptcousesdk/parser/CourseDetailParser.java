/*
 * Parses a JSON string into a PPTCouseInfo, logs it re-serialized, and returns it in the inherited
 * jsonRpc with "success" and type 4000. Any exception gives type 505 with the exception message
 * and a null bean. A null string returns null without touching jsonRpc.
 */
package com.nd.pptshell.courseware.pptcousesdk.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * Description: 各个UI界面对应的Json
 * </p>
 */
public class CourseDetailParser extends JsonRpcPaser {

    public CourseDetailParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonRpc parser(String json) {
        JsonRpc result = null;
        if (json != null) {
            try {
                PPTCouseInfo couseInfo = JSON.parseObject(json,PPTCouseInfo.class);
                Log.i(this.getClass().getName(), JSON.toJSONString(couseInfo));

                result = super.setResult(jsonRpc, "success", 4000, couseInfo);

            } catch (Exception e) {
                e.printStackTrace();
                result = super.setResult(jsonRpc, e.getLocalizedMessage(), 505, null);
            }
        }

        return result;
    }
}
