package com.nd.pptshell.commonsdk.bean.netdisk;

/**
 * An entry of the network disk listing.
 */
public class FileItem {
}
