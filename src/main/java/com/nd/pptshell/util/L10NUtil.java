/*
 * Holds the contact number, the contact email and three switches (share, the one isToolConfig
 * reports, and help) for the current region. These live in static fields, so every caller sees the
 * same values. setLocale fills them from the parsed locale configuration when one exists, and
 * otherwise from a fixed table keyed by the time-zone locale string. Until setLocale runs, the
 * getters return the initial defaults.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.common.util.TimeZoneLocaleUtils;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.sdp.imapp.fix.Hack;

public class L10NUtil {

	private static String ContactNumber = "";
	private static String ContactEmail = "";
	private static boolean isShowShare = true;
	private static boolean isShowCourage = true;
	private static boolean isShowHelp = true;

	/**
	 * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
	 * class initialization runs that creation once.
	 */
	private static class L10NHolder {
		private static final L10NUtil INSTANCE = new L10NUtil();

		private L10NHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	private L10NUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final L10NUtil getInstance() {
		return L10NHolder.INSTANCE;
	}

	/**
	 * Every field is reset first, so a region that leaves the email or a switch unset gets the
	 * default rather than the previous region's value. In the Bangkok case isShowShare is assigned
	 * twice and ends false.
	 */
	private static void getArea() {
		initStatus();
		switch (TimeZoneLocaleUtils.getLocale()) {
		case "Asia/Shanghai":
			ContactNumber = ":0000-00000000";
			isShowShare = true;
			break;
		case "Asia/Hong_Kong":
			ContactNumber = ":0000-00000000";
			ContactEmail = "support@company.example ";
			isShowShare = false;
			break;
		case "Asia/Bangkok":
			ContactNumber = ":0000-00000000";
			ContactEmail = " : support@company.example";
			isShowShare = true;
			isShowCourage = false;
			isShowShare = false;
			isShowHelp = false;
			break;
		default:
			ContactNumber = ":0000-00000000";
			isShowShare = true;
			break;
		}
	}

	public String getContactNum() {
		return ContactNumber;
	}

	public String getContactEmail() {
		return ContactEmail;
	}

	public boolean isShowShare() {
		return isShowShare;
	}

	public boolean isToolConfig() {
		return isShowCourage;
	}

	public boolean isShowHelp() {
		return isShowHelp;
	}

	public String getAreaId() {
		return TimeZoneLocaleUtils.getLocale();
	}

	private static void initStatus() {
		ContactNumber = "";
		ContactEmail = "";
		isShowShare = true;
		isShowCourage = true;
		isShowHelp = true;
	}

	/**
	 * When a configuration exists, the number, email, share flag and courage flag come from it and
	 * help is forced on. The time-zone table in getArea is used only when getCurrentState returns
	 * null.
	 */
	public void setLocale() {
		EnvConfigDetail config = LocaleAnalysis.getInstance().getCurrentState();
		if (config == null) {
			getArea();
		} else {
			ContactNumber = config.Contact_Number;
			ContactEmail = config.Contact_Email;
			isShowShare = config
					.isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_SHARE);
			isShowCourage = config
					.isSupport(EnvConfigDetail.SwitchKey.Hidden_Courage);
			isShowHelp = true;
		}
	}
}
