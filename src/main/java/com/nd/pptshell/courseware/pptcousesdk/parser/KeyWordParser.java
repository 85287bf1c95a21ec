/*
 * Parses keyword-search JSON into LcmsPPTResult and checks it with checkJsonObject. Unless that
 * check reports true, the result is converted into PPTCourseInfoDTO through a JSON round trip. The
 * DTO is then checked both as an object and as its serialized string. Any true check, or any
 * exception, gives type 507 with no bean. Success gives type 4001 with an empty message, unlike
 * the "success" used by the other parsers.
 */
package com.nd.pptshell.courseware.pptcousesdk.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.PPTCourseInfoDTO;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.ppts.LcmsPPTResult;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * Description: 课件关键字搜索
 * </p>
 */
public class KeyWordParser extends JsonRpcPaser {

    public KeyWordParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonRpc parser(String json) {
        JsonRpc result = null;

        if (json != null) {
            try {
                LcmsPPTResult pptResult = JSON.parseObject(json, LcmsPPTResult.class);

                Object obj = pptResult;
                if (VerificationLegalFromField.checkJsonObject(obj)) {
                    result = setResult(jsonRpc, "", 507, null);
                } else {
                    // The conversion serializes and reparses, so fields carry over only where the
                    // JSON names of the two types match.
                    PPTCourseInfoDTO courseDTO = JSON.parseObject(JSON.toJSONString(pptResult), PPTCourseInfoDTO.class);
                    obj = courseDTO;
                    if (VerificationLegalFromField.checkJsonObject(obj)) {
                        result = setResult(jsonRpc, "", 507, null);
                    } else {
                        if (VerificationLegalFromField.checkJsonString(JSON.toJSONString(courseDTO))) {
                            result = setResult(jsonRpc, "", 507, null);
                        } else {
                            // A second round trip produces a separate instance from courseDTO.
                            // That new instance becomes the bean.
                            PPTCourseInfoDTO dto = JSON.parseObject(JSON.toJSONString(courseDTO), PPTCourseInfoDTO.class);
                            Log.i(this.getClass().getName(), JSON.toJSONString(pptResult));
                            result = setResult(jsonRpc, "", 4001, dto);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = setResult(jsonRpc, e.getLocalizedMessage(), 507, null);
            }
        }
        return result;
    }
}
