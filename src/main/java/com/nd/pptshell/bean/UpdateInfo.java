/*
 * Serializable update description of version code, version name, download URL and log text.
 */
package com.nd.pptshell.bean;

public class UpdateInfo implements java.io.Serializable {

	/**
	 * Fixed at 1L so stored instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 升级码
	public int versionCode;
	// 升级版本
	public String versionName;
	// 升级文件下载地址
	public String downloadUrl;
	// 升级日志
	public String updateLog;

	@Override
	public String toString() {
		return "UpdateInfo{" +
				"versionCode=" + versionCode +
				", versionName='" + versionName + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", updateLog='" + updateLog + '\'' +
				'}';
	}
}
