package com.nd.pptshell.util;

import java.util.HashMap;

/**
 * Sends a log file (e.g. a crash report) to the feedback log service in the background.
 */
public class LogUploadUtils {

	/** The log upload address the feedback screen posts its logs to. */
	private static final String LOG_UPLOAD_URL = "http://feedback.example/ppt/op_log_android.php";

	public static void uploadFile(final String filePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ver", CommonUtils.getCurrentVersionName(AppUtils.getAppContext()));
				map.put("uuid", CommonUtils.getInstallationId());
				HttpUtils.postFile(LOG_UPLOAD_URL, map, "uploadfile", filePath);
			}
		}, "LogUpload").start();
	}
}
