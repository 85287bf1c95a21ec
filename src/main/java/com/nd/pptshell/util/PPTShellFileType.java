/*
 * Enumerates file kinds, each with a fixed integer code, and converts in both directions: getValue
 * reads a constant's code and parseInt turns a code back into its constant.
 */
package com.nd.pptshell.util;

import com.nd.sdp.imapp.fix.Hack;

public enum PPTShellFileType {
	FILE_TYPE_NONE (0),
	FILE_TYPE_IMAGE (1),
	FILE_TYPE_SLIDE (2),
	FILE_TYPE_APK (3),
	FILE_TYPE_SCRIPT (4),
	FILE_TYPE_PPT_FILE (5),

	FILE_TYPE_STUDENT_ICON (6),
	FILE_TYPE_ANWSER_PROCESS_ICON (7),
	FILE_TYPE_ANWSER_PROCESS_CONTENT (8),

	FILE_TYPE_RECORD_CLASS (9), // 录制课流文件

	FILE_TYPE_VIDEO_POST (10), // 短视频上传


	FILE_TYPE_VR_RESOURE_INFO (11), // VR资源管理文件

	FILE_TYPE_HD_SLIDE (12), // 高清图片

	FILE_TYPE_COMMON_FILE (13), // 通用文件服务
	/**
	 * FILE_TYPE_MAX has code 999 but ordinal 14, so codes can't be looked up through
	 * values()[code]; use parseInt.
	 */
	FILE_TYPE_MAX (999);
	
	private int value = 0;
	private PPTShellFileType(int value) {
		this.value = value;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public int getValue() {
		return value;
	}
	/**
	 * Maps codes by an explicit switch. Any code not listed, including 0 and negatives, gives
	 * FILE_TYPE_NONE: for example, parseInt(14) returns NONE while parseInt(999) returns
	 * FILE_TYPE_MAX.
	 */
	public static PPTShellFileType parseInt(int i) {
		PPTShellFileType fileType = FILE_TYPE_NONE;
		switch (i) {
		case 1:
			fileType = FILE_TYPE_IMAGE;
			break;
		case 2:
			fileType = FILE_TYPE_SLIDE;
			break;
		case 3:
			fileType = FILE_TYPE_APK;
			break;
		case 4:
			fileType = FILE_TYPE_SCRIPT;
			break;
		case 5:
			fileType = FILE_TYPE_PPT_FILE;
			break;
		case 6:
			fileType = FILE_TYPE_STUDENT_ICON;
			break;
		case 7:
			fileType = FILE_TYPE_ANWSER_PROCESS_ICON;
			break;
		case 8:
			fileType = FILE_TYPE_ANWSER_PROCESS_CONTENT;
			break;
		case 9:
			fileType = FILE_TYPE_RECORD_CLASS;
			break;
		case 10:
			fileType = FILE_TYPE_VIDEO_POST;
			break;
		case 11:
			fileType = FILE_TYPE_VR_RESOURE_INFO;
			break;
		case 12:
			fileType = FILE_TYPE_HD_SLIDE;
			break;
		case 13:
			fileType = FILE_TYPE_COMMON_FILE;
			break;
		case 999:
			fileType = FILE_TYPE_MAX;
			break;
		default:
			fileType = FILE_TYPE_NONE;
		}
		return fileType;
	}
}
