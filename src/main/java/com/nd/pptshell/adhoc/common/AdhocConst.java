/*
 * Holds process-wide static connection settings, which start as null or zero until some code
 * assigns them.
 */
package com.nd.pptshell.adhoc.common;

import com.nd.pptshell.adhoc.bean.AdhocConnectType;

/**
 * Function:Adhoc常量
 */
public class AdhocConst {

    public static AdhocConnectType connectType;
    public static String pcHost;
    public static int eciPort;
    public static String deviceUniqueId;

    /**
     * 设备文件接收存放路径
     */
    public static String eciTransferRecievePath;

}
