/*
 * Holds two file names in static fields that are shared by the whole process, and builds a player
 * directory path from one of them.
 */
package com.nd.pptshell.common.bean;

import com.nd.pptshell.common.util.FilePathUtils;
import com.nd.sdp.imapp.fix.Hack;

public class PlayerBean {
    /**
     * Sentinel that both names hold until a setter is called.
     */
    public static final String NOT_EXIST_FLAG = "notExist";
    private static String oldAppFileName = NOT_EXIST_FLAG;
    private static String assetSourceFileName = NOT_EXIST_FLAG;

    public PlayerBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getOldAppFileName() {
        return oldAppFileName;
    }

    public static void setOldAppFileName(String oldAppFileName) {
        PlayerBean.oldAppFileName = oldAppFileName;
    }

    public static String getAssetSourceFileName() {
        return assetSourceFileName;
    }

    public static void setAssetSourceFileName(String assetSourceFileName) {
        PlayerBean.assetSourceFileName = assetSourceFileName;
    }

    /**
     * Built anew on each call from the current asset name. Before setAssetSourceFileName is
     * called, this gives the private file path followed by "/notExist/player". If null is stored,
     * string concatenation inserts "null" into the path.
     */
    public static String getPlayerPath() {
        return FilePathUtils.APP_PRIVATE_FIFLE_PATH + "/" + getAssetSourceFileName() + "/player";
    }
}
