package com.nd.pptshell.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * App, device and input helpers shared by the screens.
 */
public class CommonUtils {

	/** Request code of the "install unknown apps" settings page opened by installApk. */
	public static final int REQUEST_CODE_INSTALL_PERMISSION = 10086;

	private static final String INSTALLATION_FILE = "INSTALLATION";

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Letters, digits and the printable ASCII symbols. */
	private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]+$");
	/** Printable ASCII without blanks: user name, mobile number or email. */
	private static final Pattern ACCOUNT = Pattern.compile("^[\\x21-\\x7E]+$");
	private static final Pattern SPECIAL_CHARACTERS = Pattern.compile(
			"[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]");

	private static String sInstallationId;
	private static String sPendingApkPath;

	public static String getCurrentVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getCurrentVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Version id of the installed build as the gray update service knows it (the version code). */
	public static String getCurrentGrayUpdateVerId() {
		return String.valueOf(getCurrentVersion(AppUtils.getAppContext()));
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/** A mainland mobile number: 11 digits starting with 13-19. */
	public static boolean isMobileNumber(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	public static boolean isPassword(String text) {
		return text != null && PASSWORD.matcher(text).matches();
	}

	public static boolean isAccount(String text) {
		return text != null && ACCOUNT.matcher(text).matches();
	}

	/** True when the text contains a punctuation or symbol character. */
	public static boolean isConSpeCharacters(String text) {
		return text != null && SPECIAL_CHARACTERS.matcher(text).find();
	}

	/** Sets the cursor drawable of a text field. */
	public static void setCursorDrawable(TextView textView, int drawableRes) {
		if (Build.VERSION.SDK_INT >= 29) {
			textView.setTextCursorDrawable(drawableRes);
			return;
		}
		try {
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
			field.setAccessible(true);
			field.setInt(textView, drawableRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * A random id made on first use and kept in the app's files, so it lasts until the app is
	 * removed.
	 */
	public static synchronized String getInstallationId() {
		if (sInstallationId == null) {
			File file = new File(AppUtils.getAppContext().getFilesDir(), INSTALLATION_FILE);
			try {
				if (!file.exists()) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
					out.close();
				}
				FileInputStream in = new FileInputStream(file);
				byte[] bytes = new byte[(int) file.length()];
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				in.close();
				sInstallationId = new String(bytes, 0, read, "UTF-8");
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return sInstallationId;
	}

	/** The system's Android id, or the installation id where there is none. */
	public static String getDeviceId() {
		Context context = AppUtils.getAppContext();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(id) ? getInstallationId() : id;
	}

	public static String getDeviceModelName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getSystemVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getCurrentDateString() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
	}

	/** Build time of the installed package (the time stamp of its classes.dex), formatted. */
	public static String getBuildDateAsString(Context context, DateFormat format) {
		long time = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			ZipFile zf = new ZipFile(ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			if (ze != null) {
				time = ze.getTime();
			}
			zf.close();
		} catch (Exception e) {
			// not packaged (e.g. a test run): fall back to the install time below
		}
		if (time <= 0) {
			PackageInfo info = getPackageInfo(context);
			time = info == null ? System.currentTimeMillis() : info.lastUpdateTime;
		}
		return format.format(new Date(time));
	}

	public static String getBuildDateAsString(Context context, String pattern) {
		return getBuildDateAsString(context, new SimpleDateFormat(pattern, Locale.getDefault()));
	}

	/** A manifest meta-data value of the application as text, or null. */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getInstallChannel(Context context) {
		return AppChannelUtils.getChannelName(context);
	}

	public static String getInstallChannelId(Context context) {
		return AppChannelUtils.getChannelId(context);
	}

	public static String getNdChannelId() {
		return AppChannelUtils.getChannelId(AppUtils.getAppContext());
	}

	public static boolean isIntentAvailabale(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Opens the system installer for the apk. From Android 8, when the app may not install
	 * packages yet, the settings page that grants it is opened first and the install goes on in
	 * onActivityResult.
	 */
	public static void installApk(Context context, String apkPath) {
		if (Build.VERSION.SDK_INT >= 26 && context instanceof Activity
				&& !context.getPackageManager().canRequestPackageInstalls()) {
			sPendingApkPath = apkPath;
			Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
					Uri.parse("package:" + context.getPackageName()));
			((Activity) context).startActivityForResult(settings, REQUEST_CODE_INSTALL_PERMISSION);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileUtils.getUriForPath(apkPath), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/** Goes on with an install that waited for the "install unknown apps" permission. */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_INSTALL_PERMISSION || sPendingApkPath == null) {
			return;
		}
		String path = sPendingApkPath;
		sPendingApkPath = null;
		if (activity.getPackageManager().canRequestPackageInstalls()) {
			installApk(activity, path);
		}
	}

	/**
	 * The largest size of the source's aspect ratio that fits in the target, e.g. 400x300 in
	 * 1000x500 gives 667x500.
	 */
	public static Point syncSizeRatio(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		if (srcWidth <= 0 || srcHeight <= 0) {
			return new Point(dstWidth, dstHeight);
		}
		if ((long) srcWidth * dstHeight >= (long) dstWidth * srcHeight) {
			return new Point(dstWidth, Math.round((float) dstWidth * srcHeight / srcWidth));
		}
		return new Point(Math.round((float) dstHeight * srcWidth / srcHeight), dstHeight);
	}
}
