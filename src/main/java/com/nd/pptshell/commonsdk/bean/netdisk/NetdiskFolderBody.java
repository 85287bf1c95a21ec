package com.nd.pptshell.commonsdk.bean.netdisk;

/**
 * Body of a network disk folder create request.
 */
public class NetdiskFolderBody {
}
