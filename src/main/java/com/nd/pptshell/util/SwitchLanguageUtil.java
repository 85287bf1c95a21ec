package com.nd.pptshell.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.pptshell.bean.LanguageInfo;

import java.util.Locale;

/**
 * The app's language: the code saved in PreferenceCache ("zh", "tw", "hk", "en", "ja", ...), or
 * the system language when none is saved, applied to the resources of each context.
 */
public class SwitchLanguageUtil {

	private static final String[][] CODE_LOCALES = {
			{"zh", "zh", "CN"}, {"tw", "zh", "TW"}, {"hk", "zh", "HK"}, {"en", "en", "US"},
			{"bo", "bo", "CN"}, {"th", "th", "TH"}, {"tr", "tr", "TR"}, {"ru", "ru", "RU"},
			{"ms", "ms", "MY"}, {"es", "es", "ES"}, {"fr", "fr", "FR"}, {"de", "de", "DE"},
			{"ja", "ja", "JP"}};

	/** The locale for a language code; English for an unknown code. */
	public static Locale toLocale(String code) {
		for (String[] row : CODE_LOCALES) {
			if (row[0].equals(code)) {
				return new Locale(row[1], row[2]);
			}
		}
		return Locale.US;
	}

	/**
	 * The app's code for the system language (Taiwan "tw", Hong Kong and Macau "hk", other Chinese
	 * "zh", a listed language its own code, anything else "en"); also kept in
	 * ConstantUtils.DEVICE_SYSTEM_LANGUAGE.
	 */
	public static String currentSysLanguage(Context context) {
		Locale locale = Resources.getSystem().getConfiguration().locale;
		String language = locale.getLanguage();
		String code = "en";
		if ("zh".equals(language)) {
			String country = locale.getCountry();
			if ("TW".equals(country)) {
				code = "tw";
			} else if ("HK".equals(country) || "MO".equals(country)) {
				code = "hk";
			} else {
				code = "zh";
			}
		} else {
			for (String[] row : CODE_LOCALES) {
				if (row[0].equals(language)) {
					code = language;
					break;
				}
			}
		}
		ConstantUtils.DEVICE_SYSTEM_LANGUAGE = code;
		return code;
	}

	/** The saved language code, or the system's when none is saved. */
	public static String getCurrentLanguage(Context context) {
		String code = PreferenceCache.getLanguageType(context);
		return TextUtils.isEmpty(code) ? currentSysLanguage(context) : code;
	}

	public static boolean isChinese(Context context) {
		String code = getCurrentLanguage(context);
		return "zh".equals(code) || "tw".equals(code) || "hk".equals(code);
	}

	/** True when the system has a locale of the language, so it can show it. */
	public static boolean isSupportLanguage(LanguageInfo info) {
		String language = toLocale(info.getCode()).getLanguage();
		for (Locale locale : Locale.getAvailableLocales()) {
			if (locale.getLanguage().equals(language)) {
				return true;
			}
		}
		return false;
	}

	/** Applies the current language to the context's resources (and the application's). */
	@SuppressWarnings("deprecation")
	public static void changeLanguage(Context context) {
		Locale locale = toLocale(getCurrentLanguage(context));
		Locale.setDefault(locale);
		updateResources(context.getResources(), locale);
		Context app = context.getApplicationContext();
		if (app != null && app.getResources() != context.getResources()) {
			updateResources(app.getResources(), locale);
		}
	}

	@SuppressWarnings("deprecation")
	private static void updateResources(Resources resources, Locale locale) {
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/** Applies the saved language and restarts the app. */
	public static void restartLanguage(Context context) {
		changeLanguage(context);
		restart(context);
	}

	/** Starts the app again from its launcher activity in a fresh task and ends this process. */
	public static void restart(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
