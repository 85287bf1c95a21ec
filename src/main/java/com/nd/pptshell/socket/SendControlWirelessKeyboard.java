/*
 * Sends text-insert and backspace orders as JSON under the keyboard subtype of control orders.
 * Each method builds a JSON object with an "oper" field and a "value" field. It encodes the object
 * as UTF-8 with a trailing NUL byte and uses those bytes as the whole padding of the message. Both
 * methods return the socket helper's send result, or false when nothing was sent.
 */
package com.nd.pptshell.socket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class SendControlWirelessKeyboard extends BaseSendOrderHelper {

    private ByteArrayOutputStream baos = new ByteArrayOutputStream();

    public SendControlWirelessKeyboard(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 发送插入文本指令
     *
     * @param text 要插入的文本
     */
    public boolean sendControlInsertTextOrder(String text) {
        boolean result = false;
        // Null or empty text sends nothing and the method returns false.
        if (!TextUtils.isEmpty(text)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oper", "text");             //操作类型 delete - 后退; text - 插入文本; enter - 回车 ;space - 空格
            jsonObject.put("value", text);              //要插入的文本
            String json = jsonObject.toJSONString();
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
            int minor = PPTShellControlOrder.CONTROL_M2P_KEYBOARD.ordinal();
            mPackage = WrapData.wrap(major, minor);
            byte[] padding;
            try {
                // The appended "\0" puts one 0x00 byte at the end of the payload, after the JSON.
                // UTF-8 turns non-ASCII text, such as Chinese characters, into multi-byte
                // sequences, so the payload length can exceed the character count.
                padding = (json + "\0").getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If encoding fails, nothing is sent and false is returned.
                return result;
            }
            mPackage.setPadding(padding);
            // The method's return value is whatever sendOrder reports.
            result = mSocketHelper.sendOrder(mPackage);
        }
        return result;
    }

    /**
     * 发送删除文本指令
     *
     */
    public boolean sendControlDeleteTextOrder() {
        // Unlike the insert, there is no input to check, so every call builds and tries to send a
        // message.
        boolean result = false;
        //        {
        //            "oper": "delete",                        //操作类型 delete - 后退; text - 插入文本; enter - 回车 ;space - 空格
        //            "value": ""                             // 当oper 为 text 或 enter 或 space 时，表示要插入的内容
        //        }
        JSONObject jsonObject = new JSONObject();
        // A backspace is sent as oper "delete" with an empty value. Its payload is encoded and
        // NUL-terminated the same way as an insert.
        jsonObject.put("oper", "delete");
        jsonObject.put("value", "");
        String json = jsonObject.toJSONString();
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        int major = PPTShellMajorOrder.ACTION_CONTROL.ordinal();
        int minor = PPTShellControlOrder.CONTROL_M2P_KEYBOARD.ordinal();
        mPackage = WrapData.wrap(major, minor);
        byte[] padding;
        try {
            padding = (json + "\0").getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }
        // The padding is the whole UTF-8 JSON plus its terminator; no command number comes before
        // it.
        mPackage.setPadding(padding);
        result = mSocketHelper.sendOrder(mPackage);
        return result;
    }
}
