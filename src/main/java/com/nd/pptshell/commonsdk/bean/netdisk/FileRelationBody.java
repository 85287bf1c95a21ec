package com.nd.pptshell.commonsdk.bean.netdisk;

/**
 * Body of a network disk request that links a stored file to a folder.
 */
public class FileRelationBody {
}
