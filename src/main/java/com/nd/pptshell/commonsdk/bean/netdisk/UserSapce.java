package com.nd.pptshell.commonsdk.bean.netdisk;

/**
 * The user's network disk quota.
 */
public class UserSapce {
}
