package com.nd.pptshell.util;

import com.nd.pptshell.localeconfig.LocaleAnalysis;

import java.util.HashMap;

/**
 * Sends a log file (e.g. a crash report) to the feedback log service in the background.
 */
public class LogUploadUtils {

	public static void uploadFile(final String filePath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (LocaleAnalysis.getInstance().getCurrentState() == null) { // a process started at the crash screen has not read the config
					LocaleAnalysis.getInstance().init(AppUtils.getAppContext());
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ver", CommonUtils.getCurrentVersionName(AppUtils.getAppContext()));
				map.put("uuid", CommonUtils.getInstallationId());
				HttpUtils.postFile(ConstantUtils.getFeedbackServerUrl() + "ppt/op_log_android.php", map, "uploadfile", filePath);
			}
		}, "LogUpload").start();
	}
}
