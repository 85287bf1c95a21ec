/*
 * Wraps the Android runtime permission flow: check, optionally explain in a dialog, ask the
 * system, then turn the result array into a granted or denied callback. The overloads that take a
 * callback answer at once when everything is already granted, and they report a rejected
 * explanation as a denial. The system's answer arrives in the activity's
 * onRequestPermissionsResult, which must pass it to dealRequestPermissionResult with the same
 * callback. The overloads without a callback always go on to the explanation or the system request
 * and leave result handling to the activity.
 */
package com.nd.pptshell.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nd.pptshell.common.R;

/**
 * 6.0权限申请工具类
 */
public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    public interface OnPermissionRequestCallBack {
        void onPermissionsGranted(int requestCode);
        void onPermissionsDenied(int requestCode);
    }


    /**
     * 检查是否已获得权限
     *
     * @param context     上下文
     * @param permissions 要检查的权限{@link Manifest.permission}
     * @return 是否已经有指定权限
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // Null or empty input throws IllegalArgumentException, so an empty permission list counts
        // as a caller error rather than returning true.
        if (context == null || permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException();
        }
        boolean result = true;
        // Stops at the first permission that is not granted; all of them must be granted for true.
        // For example, camera granted but microphone not gives false.
        for (String p : permissions) {
            if (!isGranted(ContextCompat.checkSelfPermission(context, p))) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 向用户请求权限
     *
     * @param activity       请求权限的上下文 {@link Activity}
     * @param rationale      向用户说明为何请求权限, 为空将不显示说明界面直接请求权限
     * @param callBack       权限请求结果回调
     * @param requestCode    自定义权限请求Code
     * @param permissions    请求的权限{@link Manifest.permission}
     */
    public static void requestPermissions(@NonNull final Activity activity,
                                          @Nullable final String rationale,
                                          @NonNull final PermissionUtils.OnPermissionRequestCallBack callBack,
                                          final int requestCode,
                                          @NonNull final String... permissions) {
        // Same as passing needShowRationale false: the explanation then appears only if the system
        // asks for one, as it does after an earlier denial.
        requestPermissions(activity, false, rationale, callBack, requestCode, permissions);
    }

    /**
     * 向用户请求权限
     *
     * @param activity           请求权限的上下文 {@link Activity}
     * @param needShowRationale  是否需要显示用户解释. 另, 也会根据Android系统API判断是否需要显示用户解释.
     * @param rationale          向用户说明为何请求权限, 为空将不显示说明界面直接请求权限
     * @param callBack           权限请求结果回调
     * @param requestCode        自定义权限请求Code
     * @param permissions        请求的权限{@link Manifest.permission}
     */
    public static void requestPermissions(@NonNull final Activity activity,
                                          boolean needShowRationale,
                                          @Nullable final String rationale,
                                          @NonNull final PermissionUtils.OnPermissionRequestCallBack callBack,
                                          final int requestCode,
                                          @NonNull final String... permissions) {

        // Both checks throw IllegalArgumentException before anything is shown, so a null callback
        // can never be reached from a dialog button.
        checkActivityIsEmpty(activity);
        checkPermissionCallbackIsEmpty(callBack);

        // When everything is already granted, no dialog or system prompt appears and
        // onPermissionsGranted runs synchronously with the same requestCode.
        if (!hasPermission(activity, permissions)) {

            // A caller's true is kept as is. Otherwise, a single permission for which the system
            // wants an explanation turns it on.
            if (!needShowRationale) {
                for (String perm : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                        needShowRationale = true;
                        break;
                    }
                }
            }
            // If StringUtils.isEmpty reports the rationale as empty, the dialog is dropped and the
            // request goes straight to the system.
            needShowRationale = needShowRationale && !StringUtils.isEmpty(rationale);

            if (needShowRationale) {
                // The dialog cannot be cancelled, so the user must pick a button. Confirm
                // continues to the system prompt; reject reports a denial without asking the
                // system.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(activity.getString(R.string.dlg_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.dlg_btn_reject), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The system is not asked on this path, so
                                // dealRequestPermissionResult is not involved and the denial goes
                                // straight to the callback.
                                callBack.onPermissionsDenied(requestCode);
                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.show();

            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }

        } else {
            callBack.onPermissionsGranted(requestCode);
        }
    }

    /**
     * 向用户请求权限
     *
     * @param activity      请求权限的上下文 {@link Activity}, 其实现{@link ActivityCompat.OnRequestPermissionsResultCallback}
     * @param rationale     向用户说明为何请求权限, 为空将不显示说明界面直接请求权限
     * @param requestCode   自定义权限请求Code
     * @param permissions   请求的权限{@link Manifest.permission}
     */
    public static void requestPermissions(@NonNull final Activity activity,
                                          @Nullable final String rationale,
                                          final int requestCode,
                                          @NonNull final String... permissions) {
        // Variant without a callback. There is no grant check first, so the request is sent even
        // when the permissions are already held.
        requestPermissions(activity, false, rationale, requestCode, permissions);
    }

    /**
     * 向用户请求权限
     *
     * @param activity           请求权限的上下文 {@link Activity}, 其实现{@link ActivityCompat.OnRequestPermissionsResultCallback}
     * @param needShowRationale  是否需要显示用户解释. 另, 也会根据Android系统API判断是否需要显示用户解释.
     * @param rationale          向用户说明为何请求权限, 为空将不显示说明界面直接请求权限
     * @param requestCode        自定义权限请求Code
     * @param permissions        请求的权限{@link Manifest.permission}
     */
    public static void requestPermissions(@NonNull final Activity activity,
                                          boolean needShowRationale,
                                          @Nullable final String rationale,
                                          final int requestCode,
                                          @NonNull final String... permissions) {

        // Only the activity is checked here; a null or empty permission list is not rejected.
        checkActivityIsEmpty(activity);

        if (!needShowRationale) {
            for (String perm : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    needShowRationale = true;
                    break;
                }
            }
        }
        needShowRationale = needShowRationale && !StringUtils.isEmpty(rationale);

        if (needShowRationale) {
            // The only button is confirm and the dialog cannot be cancelled, so the user cannot
            // decline from the dialog itself; it leads to the system request.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(activity.getString(R.string.dlg_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .setCancelable(false)
                    .create();
            dialog.show();

        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

    }

    /**
     * 权限请求回调方法
     *
     * @param requestCode     权限请求码
     * @param grantResults    权限授予结果
     * @param callBack        权限请求解果回调
     */
    public static void dealRequestPermissionResult(int requestCode,
                                                   @NonNull int[] grantResults,
                                                   @NonNull PermissionUtils.OnPermissionRequestCallBack callBack) {
        // Throws for a null callback before looking at the results.
        if (callBack == null) {
            throw new IllegalArgumentException("OnPermissionRequestCallBack must not be null");
        }

        // An interrupted request can deliver an empty grantResults. That is reported as denial.
        if (checkGrantResults(grantResults)) {
            // requestCode is passed through unchanged, so one callback can tell several requests
            // apart.
            callBack.onPermissionsGranted(requestCode);

        } else {
            callBack.onPermissionsDenied(requestCode);
        }
    }

    /**
     * True only if the array is not empty and no entry is PERMISSION_DENIED. A single denial fails the whole request.
     */
    private static boolean checkGrantResults(@NonNull int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }

        for (int i = 0; i < grantResults.length; i++) {
            // For example, results of granted then denied return false at the second entry.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares only with PERMISSION_GRANTED. hasPermission applies it to each result of
     * checkSelfPermission.
     */
    public static boolean isGranted(int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    private static void checkActivityIsEmpty(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("to request permission, activity must not be empty");
        }
    }

    private static void checkPermissionCallbackIsEmpty(PermissionUtils.OnPermissionRequestCallBack callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("OnPermissionRequestCallBack must not be empty");
        }
    }

}
