package com.nd.pptshell.commonsdk.bean.netdisk;

/**
 * Upload session of a network disk resource.
 */
public class NdrUploadInfo {
}
