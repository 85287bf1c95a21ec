/*
 * Parses a JSON string into one LcmsFileResource and logs it re-serialized. The object is stored
 * in the inherited jsonRpc with message "success" and type 6001. Any exception gives type 509, the
 * exception's message and no bean. A null string skips parsing and returns null. The type argument
 * restricts setResult's bean to LcmsFileResource.
 */
package com.nd.pptshell.courseware.pptcousesdk.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.fileresource.LcmsFileResource;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * Description:云文件资源的解析
 * </p>
 */
public class CloudRecourceParser extends JsonRpcPaser<LcmsFileResource> {

    public CloudRecourceParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonRpc parser(String json) {
        JsonRpc result = null;
        if (json != null) {
            try {
                LcmsFileResource lcmsFileResource = JSON.parseObject(json,LcmsFileResource.class);
                Log.i(this.getClass().getName(), JSON.toJSONString(lcmsFileResource));

                result = super.setResult(jsonRpc, "success", 6001, lcmsFileResource);
            } catch (Exception e) {
                e.printStackTrace();
                result = super.setResult(jsonRpc, e.getLocalizedMessage(), 509, null);
            }
        }

        return result;
    }

}
