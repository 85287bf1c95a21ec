package com.nd.pptshell.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

/**
 * Home screen shortcut to a screen of the app, named after the app.
 */
public class ShortcutHelp {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String[] LAUNCHER_AUTHORITIES = {
			"com.android.launcher3.settings", "com.android.launcher2.settings", "com.android.launcher.settings"};

	/** True when the launcher already holds a shortcut of this app with the title. */
	public static boolean hasShortCut(Context context, String title) {
		if (Build.VERSION.SDK_INT >= 26) {
			ShortcutManager manager = context.getSystemService(ShortcutManager.class);
			if (manager != null) {
				for (ShortcutInfo info : manager.getPinnedShortcuts()) {
					if (title.equals(String.valueOf(info.getShortLabel()))) {
						return true;
					}
				}
			}
			return false;
		}
		for (String authority : LAUNCHER_AUTHORITIES) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						Uri.parse("content://" + authority + "/favorites?notify=true"),
						new String[]{"title"}, "title=?", new String[]{title}, null);
				if (cursor != null && cursor.getCount() > 0) {
					return true;
				}
			} catch (Exception e) {
				// this launcher's provider is absent or not readable
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;
	}

	/** Asks the launcher to pin a shortcut with the app icon that starts target. */
	public static void createShortCut(Activity activity, Class<?> target, String title) {
		Intent launch = new Intent(activity, target);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.putExtra("shortcut", true); // TransparentMainActivity tells a shortcut start by it
		int icon = activity.getApplicationInfo().icon;
		if (Build.VERSION.SDK_INT >= 26) {
			ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
			if (manager != null && manager.isRequestPinShortcutSupported()) {
				ShortcutInfo info = new ShortcutInfo.Builder(activity, title)
						.setShortLabel(title)
						.setIcon(Icon.createWithResource(activity, icon))
						.setIntent(launch)
						.build();
				manager.requestPinShortcut(info, null);
			}
			return;
		}
		Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
		install.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		install.putExtra("duplicate", false);
		install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, icon));
		activity.sendBroadcast(install);
	}
}
