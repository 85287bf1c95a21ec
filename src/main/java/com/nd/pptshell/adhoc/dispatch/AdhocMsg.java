/*
 * Carries one dispatched event; its type picks the handlers, and the other public fields hold the
 * payload and status.
 */
package com.nd.pptshell.adhoc.dispatch;

/**
 * Function:Adhoc 消息体
 */
public class AdhocMsg {
    // 消息名字
    public AdhocMsgMethodName type;
    // 会话ID
    public long sessionID;
    // 上传文件的文件名
    public String fileName;
    // 错误码
    public int errorCode;
    //消息字段
    public byte[] data;
    //进度
    public int progress;

    /**
     * Sets only type, data and progress; sessionID and errorCode stay 0, and fileName stays null.
     */
    public static AdhocMsg createMsg(AdhocMsgMethodName type, byte[] data,int progress){
        AdhocMsg msg = new AdhocMsg();
        msg.type = type;
        msg.data = data;
        msg.progress = progress;
        return msg;
    }
}
