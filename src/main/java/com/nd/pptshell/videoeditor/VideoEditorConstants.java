package com.nd.pptshell.videoeditor;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class VideoEditorConstants {
	public static int screenWidth;
	public static int screenHeight;
	private static String sVideoDir;

	/**
	 * Called at app start: keeps the screen size and the folder recorded videos go to.
	 */
	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		File base = Environment.getExternalStorageDirectory();
		sVideoDir = new File(base, "DCIM/Camera").getAbsolutePath();
	}

	public static String getVideoDir() {
		if (sVideoDir == null) {
			sVideoDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getAbsolutePath();
		}
		File dir = new File(sVideoDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return sVideoDir;
	}

	/**
	 * Path of a file in the video folder, under the optional sub folder.
	 */
	public static String getPath(String subDir, String fileName) {
		File dir = subDir == null || subDir.isEmpty() ? new File(getVideoDir()) : new File(getVideoDir(), subDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}
}
