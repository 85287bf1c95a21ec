package com.nd.pptshell.commonsdk.bean.netdisk;

import java.io.Serializable;

/**
 * One category dimension of the network disk (kept in FileCategories and NdrResource lists).
 */
public class DimensionInfo implements Serializable {
}
