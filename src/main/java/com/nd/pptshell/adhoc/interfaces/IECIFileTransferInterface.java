package com.nd.pptshell.adhoc.interfaces;

/**
 * Function:网络传输接口
 */
public interface IECIFileTransferInterface {
    /**
     * 连接上ECI通道
     */
    void eCILinkSuccess();

    /**
     * 发送文件开始
     */
    void fileTransferStart();

    /**
     * 发送文件结束
     */
    void fileTransferEnd();

    /**
     * 发送文件进度刷新
     */
    void fileTransferProgress();

    /**
     * 接收文件开始
     */
    void fileRecieveStart();

    /**
     * 接收文件结束
     */
    void fileRecieveEnd();

    /**
     * 接收文件进度刷新
     */
    void fileRecieveProgress();


}
