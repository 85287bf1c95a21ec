/*
 * Parses a JSON string into an LcmsPPTResult, logs it re-serialized, and returns it in the
 * inherited jsonRpc with "success" and type 4006. Any exception gives type 508 with the exception
 * message and a null bean. A null string returns null.
 */
package com.nd.pptshell.courseware.pptcousesdk.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts.LcmsPPTResult;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * Description: 参加的PPT集合
 * </p>
 */
public class TeachMaterialsParser extends JsonRpcPaser {

    public TeachMaterialsParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonRpc parser(String json) {
        JsonRpc result = null;
        if (json != null) {
            try {
                LcmsPPTResult recommendCoursePPTResult = JSON.parseObject(json,LcmsPPTResult.class);
                Log.i(this.getClass().getName(), JSON.toJSONString(recommendCoursePPTResult));
                result = super.setResult(jsonRpc, "success", 4006, recommendCoursePPTResult);
            } catch (Exception e) {
                e.printStackTrace();
                result = super.setResult(jsonRpc, e.getLocalizedMessage(), 508, null);
            }
        }
        return result;
    }
}
