package com.nd.pptshell.adhoc.dispatch;

/**
 * Function:ECI消息类型定义
 */
public enum AdhocMsgMethodName {

    /**
     * The dispatcher compares these constants by identity against AdhocMsgType.type, not by
     * ordinal.
     */
    NONE,// 无意义

    ECI_LINK_SUCCESS, // ECI Channel 通道连接成功

    ECI_SEND_CMD, // 发送ECI命令

    FILE_SEND_START,// 发送文件开始

    FILE_SEND_PROGRESS,// 发送文件进度通知

    FILE_SEND_END,// 发送文件成功

    FILE_SEND_EXCEPTION,// 发送文件失败

    FILE_RECIEVE_STATR,// 接收文件开始

    FILE_RECIEVE_PROGRESS,// 接收文件进度通知

    FILE_RECIEVE_END,//接收文件成功

    FILE_RECIEVE_EXCEPTION,//接收文件失败

    LIVE_DATA_TO_ADHOC//发送实时讲课消息
}
