/*
 * Base for the parsers. Each instance owns one JsonRpc, and setResult writes bean, message and
 * type into the given JsonRpc and returns that same object.
 */
package com.nd.pptshell.courseware.pptcousesdk.parser;

import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * Description: 同一个Json返回对象的设置,所有解析器继承于它
 * </p>
 *
 */
public abstract class JsonRpcPaser<T>{

    /**
     * Every parse on one parser instance returns this same object. Parsing again therefore also
     * changes a result the caller kept from an earlier call.
     */
    protected JsonRpc jsonRpc = new JsonRpc<>();

    public JsonRpcPaser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public JsonRpc setResult(JsonRpc rpc, String msg, int type, T bean) {
        rpc.setBean(bean);
        rpc.setMsg(msg);
        rpc.setType(type);
        return rpc;
    }
}
