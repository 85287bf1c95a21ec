package com.nd.pptshell.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: ask with an explanation when the system says so, and report the
 * granted and denied permissions to PermissionCallbacks.
 */
public class PermissionsUtil {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Requests the permissions. When the system advises an explanation, the rationale is shown
	 * first: the positive button goes on with the request, the negative one reports all of them
	 * denied to the activity (if it is a PermissionCallbacks).
	 */
	public static void requestPermissions(final Activity activity, String rationale, String positiveButton,
										  String negativeButton, final int requestCode, final String... perms) {
		boolean showRationale = false;
		for (String perm : perms) {
			showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
		}
		if (!showRationale) {
			ActivityCompat.requestPermissions(activity, perms, requestCode);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(rationale)
				.setCancelable(false)
				.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(activity, perms, requestCode);
					}
				})
				.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof PermissionCallbacks) {
							((PermissionCallbacks) activity).onPermissionsDenied(requestCode, Arrays.asList(perms));
						}
					}
				})
				.show();
	}

	/** Splits the result into granted and denied permissions and reports each non-empty list. */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
												  Object receiver) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		if (!(receiver instanceof PermissionCallbacks)) {
			return;
		}
		PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
		if (!granted.isEmpty()) {
			callbacks.onPermissionsGranted(requestCode, granted);
		}
		if (!denied.isEmpty()) {
			callbacks.onPermissionsDenied(requestCode, denied);
		}
	}
}
