/*
 * Names the service endpoints that CommonSdkConstant maps to addresses; each constant also carries
 * a fixed label string returned by getValue.
 */
package com.nd.pptshell.commonsdk.common;

public enum UrlKey {
	
	ORG_NAME("OrgName"),
	VIRTUAL_ORG("VIRTUAL_ORG"),
	UC_BASE_URL("UCLogin_BaseURL"),
	OBJECT_STORE_HOST("LocaleServiceURL"),
	K12_GATEWAY_HOST("K12_GATEWAY_HOST"),
	NETWORK_DISK_RES_HOST("NETWORK_DISK_HOST"),
	LEVEL4CULTURE_HOST("LEVEL4CULTURE_HOST"),
    PBL_TASK_SERVER_HOST("PBL_TASK_SERVER_HOST"),
    PBL_PROXY_SERVER_HOST("PBL_PROXY_SERVER_HOST"),
	MYPAGE_REL_HOST("MYPAGE_REL_HOST"),
    CS_SERVER_URL("UCLogin_AvatarServer");

	/**
	 * Only a label; the address itself lives in CommonSdkConstant.
	 */
	String value;

	UrlKey(final String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

}
