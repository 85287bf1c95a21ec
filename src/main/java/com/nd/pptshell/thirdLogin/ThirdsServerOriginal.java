/*
 * Holds per-environment server address tables for user center, content-service session, content
 * and avatar, captcha, virtual organisation and third-party login, and picks entries from them.
 * Each table is an array indexed by an EnvironmentType value, and ServerType chooses which table
 * getHostUrl reads. The locale-based helpers compare TimeZoneLocaleUtils.getLocale() with
 * "Asia/Shanghai" to choose the Release entry or the SingAws entry, and awsLogin pushes the chosen
 * set into UCManager and CsManager. The tables are public static and non-final, so any code that
 * reassigns them changes every later lookup.
 */
package com.nd.pptshell.thirdLogin;

import android.content.Context;

import com.nd.pptshell.common.util.TimeZoneLocaleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Class Description 服务器地址配置及初始化类
 */
@Deprecated
public class ThirdsServerOriginal {
	// 地址，按 EnvironmentType 的值索引
	public static String[] UCLoginBase = new String[] {
		"https://uc-beta.example/v0.93/",	// 线下环境
		"https://uc-beta.example/v0.93/",      // 线上测试环境
		"https://uc.example/v0.93/",		// 线上环境
		"https://uc-beta.example/v0.93/",  // 预生产环境
		"https://uc-ca.example/v0.93/",
		"https://uc-sg.example/v0.93/"      // 新加坡环境
	};
	public static String[] UCLoginCSSession = new String[] {
		"http://cs-session-beta.example/v0.1/",
		"http://cs-session-beta.example/v0.1/",
		"http://cs-session.example/v0.1/",
		"http://cs-session-beta.example/v0.1/",
		"http://cs-session-ca.example/v0.1/",
		"http://cs-session-sg.example/v0.1/",
	};
	/**
	 * awsLogin passes this table's entry to both UCManager.setCSBaseUrl and
	 * CsManager.setContentBaseUrl.
	 */
	public static String[] UCLoginAvatarServer = new String[] {
		"http://content-beta.example/v0.1/",
		"http://content-beta.example/v0.1/",
		"http://content.example/v0.1/",
		"http://content-beta.example/v0.1/",
		"http://content-ca.example/v0.1/",
		"http://content-sg.example/v0.1/",
	};
	/**
	 * Differs from UCLoginAvatarServer only at the Release index, and awsLogin uses it as the
	 * content download base.
	 */
	public static String[] UCLoginAvatarCDNServer = new String[] {
		"http://content-beta.example/v0.1/",
		"http://content-beta.example/v0.1/",
		"http://content-cdn.example/v0.1/",
		"http://content-beta.example/v0.1/",
		"http://content-ca.example/v0.1/",
		"http://content-sg.example/v0.1/",
	};
	public static String[] UCLoginCaptchaServer = new String[] {
		"http://captcha-beta.example/v0.1/",
		"http://captcha-beta.example/v0.1/",
		"https://captcha.example/v0.1/",
		"http://captcha-beta.example/v0.1/",
		"https://captcha-ca.example/v0.1/",
		"https://captcha-sg.example/v0.1/"
	};
	/**
	 * 只有5项，SingAws 使用 Aws 的实例名
	 */
	public static String[] UCLoginAvatarInstance = new String[] {
		"preproduction_content_cscommon",
		"preproduction_content_cscommon",
		"cscommon",
		"preproduction_content_cscommon",
		"cscommon",
	};
	/**
	 * Unlike most tables, the Pre entry here has its own host rather than repeating the beta host.
	 */
	public static String[] UCLoginUCVORGBaseUrl = new String[] {
		"http://vorg-beta.example/v0.1/",
		"http://vorg-beta.example/v0.1/",
		"https://vorg.example/v0.1/",
		"https://vorg-pre.example/v0.1/",  // 预生环境
		"https://vorg-ca.example/v0.1/",
		"https://vorg-sg.example/v0.1/"
	};
	/**
	 * In this class it is read only through getThirdsListUrl, which picks either the Release entry
	 * or the SingAws entry.
	 */
	public static String[] ThirdLoginInfoList = new String[] {
		"http://login-ext-dev.example/v0.1/",
		"http://login-ext-debug.example/v0.1/",
		"https://login-ext.example/v0.1/",
		"https://login-ext-beta.example/v0.1/",
		"https://login-ext-ca.example/v0.1/",
		"https://login-ext-sg.example/v0.1/"
	};
	/**
	 * These entries have no trailing slash while the other tables do, so a caller that appends a
	 * path must add the separator itself.
	 */
	public static String[] ThirdLoginURL = new String[] {
		"https://third-party-beta.example",
		"https://third-party-beta.example",
		"https://third-party.example",
		"https://third-party-beta.example",
		"https://third-party-ca.example",
		"https://third-party-sg.example"
	};
	/**
	 * 国家类型
	 */
	public enum CountryType {
		CN(0),
		EN(1);
		public final int value;
		CountryType(int value) {
			this.value = value;
		}
		/**
		 * Scans the constants in order and returns null when nothing matches, so fromInt(2) gives
		 * null and callers must check for it.
		 */
		public static CountryType fromInt(int value) {
			for (CountryType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
            return null;
		}
	}

	/**
	 * Dev through SingAws (values 0 to 5) line up with the six entries of most address tables.
	 */
	public enum EnvironmentType {
		Dev(0),
		Test(1),
		Release(2),
		Pre(3),		// 预生产环境
		Aws(4),
		SingAws(5),	// 新加坡环境
		Nd(6);
		public final int value;
		EnvironmentType(int value) {
			this.value = value;
		}
		/**
		 * Same linear lookup as CountryType.fromInt, returning null for a value with no constant.
		 */
		public static EnvironmentType fromInt(int value) {
			for (EnvironmentType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
            return null;
		}
	}
	/**
	 * 从0开始,servertype值不可改变
	 */
	public enum ServerType {
		/**
		 * These values are the literal case labels in getHostUrl, so renumbering a constant sends
		 * it to a different table.
		 */
		ucBaseURL(0),
		csSessionURL(1),
		avatarServerURL(2),
		avatarCDNServerURL(3),
		captchaServerURL(4),
		avatarInstance(5),
		UCVORGBaseUrl(6),
		ThirdLoginInfoList(7),
		ThirdLoginURL(8);
		public final int value;
		ServerType(int value) {
			this.value = value;
		}
		public static ServerType fromInt(int value) {
			for (ServerType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
            return null;
		}
	}


	/**
	 * 获取地址
	 */
	public static String getHostUrl(ServerType serverType, EnvironmentType environmentType) {
		String strUrl = "";
		// The switch reads the numeric value, so a null serverType or environmentType throws
		// NullPointerException here or on the array read.
		switch (serverType.value) {
			case 0:// ucBaseURL
				strUrl = UCLoginBase[environmentType.value];
				break;
			case 1:// csSessionURL
				strUrl = UCLoginCSSession[environmentType.value];
				break;
			case 2:// avatarServerURL
				strUrl = UCLoginAvatarServer[environmentType.value];
				break;
			case 3:// avatarCDNServerURL
				strUrl = UCLoginAvatarCDNServer[environmentType.value];
				break;
			case 4:// captchaServerURL
				strUrl = UCLoginCaptchaServer[environmentType.value];
				break;
			case 5:// avatarInstance
				// The instance table has five entries, indices 0 to 4, so SingAws (5) reads the
				// Aws entry at index 4 and gets "cscommon".
				if (environmentType.value == EnvironmentType.SingAws.value)
					strUrl = UCLoginAvatarInstance[EnvironmentType.Aws.value];
				else
					strUrl = UCLoginAvatarInstance[environmentType.value];
				break;
			case 6:// UCVORGBaseUrl
				strUrl = UCLoginUCVORGBaseUrl[environmentType.value];
				break;
			case 7:// ThirdLoginInfoList
				strUrl = ThirdLoginInfoList[environmentType.value];
				break;
			case 8:// ThirdLoginURL
				strUrl = ThirdLoginURL[environmentType.value];
				break;
			// Reached only by a ServerType whose value has no case above.
			default:
				strUrl = "";
				break;
		}
		return strUrl;
	}

	/**
	 * 获取第三方地址，自动选择中国与海外
	 */
	public static String getThirdsListUrl() {
		String strServerUrl;
		// A null locale also fails equals and falls to the SingAws entry; "Asia/Shanghai" yields
		// the Release login-ext host.
		if ("Asia/Shanghai".equals(TimeZoneLocaleUtils.getLocale())) {
			strServerUrl = getHostUrl(ServerType.ThirdLoginInfoList, EnvironmentType.Release);
		} else {
			strServerUrl = getHostUrl(ServerType.ThirdLoginInfoList, EnvironmentType.SingAws);
		}
		return strServerUrl;
	}

	public static String getThirdsLoginUrl() {
		String strServerUrl;
		if ("Asia/Shanghai".equals(TimeZoneLocaleUtils.getLocale())) {
			strServerUrl = getHostUrl(ServerType.ThirdLoginURL, EnvironmentType.Release);
		} else {
			strServerUrl = getHostUrl(ServerType.ThirdLoginURL, EnvironmentType.SingAws);
		}
		return strServerUrl;
	}

	/**
	 * Same rule for the avatar CDN base, with Release giving the content-cdn host and any other
	 * locale the Singapore content host.
	 */
	public static String getAvatarUrl() {
		if ("Asia/Shanghai".equals(TimeZoneLocaleUtils.getLocale())) {
			return getHostUrl(ServerType.avatarCDNServerURL, EnvironmentType.Release);
		}
		return getHostUrl(ServerType.avatarCDNServerURL, EnvironmentType.SingAws);
	}

	/**
	 * 设置各种服务器地址
	 */
	public static void awsLogin(Context context) {
		// The application context is initialised before any address is set on the managers.
		AppContextUtils.init(context);
		// 根据地区选择对应的服务器地址
		if ("Asia/Shanghai".equals(TimeZoneLocaleUtils.getLocale())) {
			UCManager.getInstance().setBaseUrl(getHostUrl(ServerType.ucBaseURL, EnvironmentType.Release));
			UCManager.getInstance().setCSSessionUrl(getHostUrl(ServerType.csSessionURL, EnvironmentType.Release));
			UCManager.getInstance().setCaptchaBaseUrl(getHostUrl(ServerType.captchaServerURL, EnvironmentType.Release));
			UCManager.getInstance().setCSBaseUrl(getHostUrl(ServerType.avatarServerURL, EnvironmentType.Release));
			CsManager.setContentBaseUrl(getHostUrl(ServerType.avatarServerURL, EnvironmentType.Release));
			CsManager.setContentDownBaseUrl(getHostUrl(ServerType.avatarCDNServerURL, EnvironmentType.Release));
		} else {
			// Sets the same six targets as the Release branch, in a different order, all taken
			// from the SingAws entries.
			UCManager.getInstance().setCSBaseUrl(getHostUrl(ServerType.avatarServerURL, EnvironmentType.SingAws));
			CsManager.setContentBaseUrl(getHostUrl(ServerType.avatarServerURL,EnvironmentType.SingAws));
			CsManager.setContentDownBaseUrl(getHostUrl(ServerType.avatarCDNServerURL,EnvironmentType.SingAws));
			UCManager.getInstance().setBaseUrl(getHostUrl(ServerType.ucBaseURL, EnvironmentType.SingAws));
			UCManager.getInstance().setCSSessionUrl(getHostUrl(ServerType.csSessionURL,EnvironmentType.SingAws));
			UCManager.getInstance().setCaptchaBaseUrl(getHostUrl(ServerType.captchaServerURL, EnvironmentType.SingAws));
		}

	}
}
