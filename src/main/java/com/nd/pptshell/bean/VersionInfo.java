/*
 * Version description with a getter and setter for each of seven fields, plus LOCAL, an anonymous
 * subclass whose getters compute the running app's values instead of reading fields.
 * TOOL_VERSION_POSITION names positions within the tool version value, and TOOL_VERSION is that
 * value for this app.
 */
package com.nd.pptshell.bean;

import android.os.Build;

import com.nd.pptshell.App;
import com.nd.pptshell.socket.UCDefaultUtils;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;

/**
 * 版本信息
 */
public class VersionInfo {
	/**
	 * Values getVersionType can report.
	 */
	public final static int BUILD_TYPE_RELEASE = 1;
	public final static int BUILD_TYPE_DEVELOP = 2;
	public final static int BUILD_TYPE_OTHER = 3;
	public enum TOOL_VERSION_POSITION {

		/**
		 * 批量图片传输
		 */
		IMAGE_TRANSFER(2),
		/**
		 * 常用PPT
		 */
		LOCAL_PPT(3),
		/**
		 * 状态好的网络模式
		 * 支持敲门指令
		 */
		DISCONNECTED_PC(4),
		/**
		 * 图片对比
		 */
		IMAGE_CONTRAST(6),
		/**
		 * 文件传输
		 */
		FILE_TRANSFER(7),
		/**
		 * 视频传输自动旋转
		 */
		VIDEO_ROTATE(8),
		/**
		 * eci文件传输
		 */
		ECIFILE_TRANFER(9),
		/**
		 * ocr识别结果插入
		 */
		OCR_INSERT_TEXT(10),
		/**
		 * 视频传输是否上报进度
		 */
		REPORT_VIDEO_TRANSFER_PROGRESS(11),
		/**
		 * 远程电子笔
		 */
		TOOL_12(12),
		/**
		 * 体感模式
		 */
		SCREEN_PROJECTION(13),
		/**
		 * 媒体控制
		 */
		MEDIA_CONTROL(14),
		/**
		 * 支持魔术笔跟电子笔版本判断
		 */
		MAGIC_BRUSH_SUPPORT(15),
			/**
		 * AI助手最低兼容的美课研版本
		 */
		AI_ASSISTANT_MIN(16),
		/**
		 * AI助手美课研端状态通知指令
		 */
		AI_ASSISTANT_STATUS(17),

		/**
		 * 图片传输长图的收的时候共用一套动画
		 */
		IMAGE_TRANSFER_FOR_UPLOAD_ANIM(18),

		/**
		 * AI助手全屏模式和置底模式的支持
		 */
		AI_ASSISTANT_NOT_COVER(19),


		/**
		 * AI助手第二阶段(习题生成)功能版本控制
		 */
		AI_ASSISTANT_PHASE2(20);

		/**
		 * Position for this feature; the constants use 2 to 20, with 0, 1 and 5 absent.
		 */
		int binaryPos;
		TOOL_VERSION_POSITION(int binaryPos) {
			this.binaryPos = binaryPos;
		}
		public int getBinaryPos() {
			return binaryPos;
		}
	}

	/**
	 * Parsed from a binary string with radix 2 when the class loads.
	 */
	public final static int TOOL_VERSION = Integer.parseInt("11111101111111101101", 2);

	/**
	 * Its getters override the field getters, so calling the setters on LOCAL stores fields that
	 * those getters never read.
	 */
	public final static VersionInfo LOCAL = new VersionInfo() {
		@Override
		public String getVersionName() {
			// Reads through App.context() on each call rather than at class load.
			return CommonUtils.getCurrentVersionName(App.context());
		}

		@Override
		public int getVersionType() {
			// 构建类型固定为 release
			switch ("release") {
				case "release":
					return BUILD_TYPE_RELEASE;
				case "dev":
				case "debug":
					return BUILD_TYPE_DEVELOP;
				default:
					return BUILD_TYPE_OTHER;
			}
		}

		@Override
		public int getPptShellType() {
			return 3;
		}

		@Override
		public String getDeviceName() {
			// Android device model string from Build.
			return Build.MODEL;
		}

		@Override
		public String getUid() {
			// Asks UCDefaultUtils for the controller id under ConstantUtils.PC_ID_V2 on every
			// call.
			return UCDefaultUtils.getControllerId(ConstantUtils.PC_ID_V2);
		}

		@Override
		public int getToolVersion() {
			// LOCAL reads the static value, so every call returns the same number.
			return TOOL_VERSION;
		}

		@Override
		public int getProductType() {
			return 2;
		}
	};

	private String versionName;
	private int versionType;
	private int pptShellType;
	private String deviceName;
	private String uid;
	private int toolVersion;
	private int productType;
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public int getVersionType() {
		return versionType;
	}
	public void setVersionType(int versionType) {
		this.versionType = versionType;
	}
	public int getPptShellType() {
		return pptShellType;
	}
	public void setPptShellType(int pptShellType) {
		this.pptShellType = pptShellType;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getToolVersion() {
		return toolVersion;
	}
	public void setToolVersion(int toolVersion) {
		this.toolVersion = toolVersion;
	}
	public int getProductType() {
		return productType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
}
