package com.nd.pptshell.commonsdk.bean.netdisk;

/**
 * Body of a network disk file create, move or rename request.
 */
public class NetdiskFileBody {
}
