/*
 * Checks and requests Android runtime permissions and passes the outcome to an
 * OnPermissionRequestCallBack. The callback overloads of requestPermissions can end in three ways:
 * they report granted at once, they show a rationale dialog that can't be cancelled, or they go
 * straight to the system request. The system's answer arrives in the activity's result handler,
 * which can pass its request code and results to dealRequestPermissionResult to reach the same
 * callback. The overloads without a callback only start the request. checkRecorderPermission
 * covers devices below API 23 by trying a MediaRecorder.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.common.util.StringUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nd.pptshell.R;
import com.nd.sdp.imapp.fix.Hack;

public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    public PermissionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true only when every listed permission is granted, stopping at the first one that
     * isn't. A null context, a null array or an empty list throws IllegalArgumentException instead
     * of returning a result.
     */
    public static boolean hasPermission(Context context, String... perms) {
        if (context == null || perms == null || perms.length == 0) {
            throw new IllegalArgumentException();
        }

        for (String perm : perms) {
            int result = ContextCompat.checkSelfPermission(context, perm);
            if (!isGranted(result))
                return false;
        }

        return true;
    }

    /**
     * Delegates with needShowRationale false, so the dialog appears only if the system says a
     * rationale is due for one of the permissions.
     */
    public static void requestPermissions(final Activity activity, @Nullable final String rationale,
                                          final OnPermissionRequestCallBack callBack, final int requestCode, @NonNull final String... permissions) {
        requestPermissions(activity, false, rationale, callBack, requestCode, permissions);
    }

    public static void requestPermissions(final Activity activity, boolean needShowRationale, @Nullable final String rationale,
                                          final OnPermissionRequestCallBack callBack, final int requestCode, @NonNull final String... permissions) {
        // Both checks throw before any permission is looked at, so a null activity or callback
        // fails even when everything is already granted.
        checkActivityIsEmpty(activity);
        checkPermissionCallbackIsEmpty(callBack);

        // An empty permissions list makes hasPermission throw here.
        if(!hasPermission(activity, permissions)) {

            // When the caller hasn't forced it, the rationale is needed if the system reports, for
            // any one permission, that it should be shown.
            if (!needShowRationale) {
                for (String perm : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                        needShowRationale = true;
                        break;
                    }
                }
            }

            // A rationale flag with no text is dropped: if the rationale is null or empty, the
            // request goes straight to the system even when the caller passed true.
            needShowRationale = needShowRationale && !StringUtils.isEmpty(rationale);
            if(needShowRationale) {
                // The dialog can't be cancelled, so the user must pick a button. Confirm starts
                // the system request; reject reports denial without asking the system.
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(activity.getString(R.string.dlg_confirm), new DialogInterface.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.dlg_btn_reject), new DialogInterface.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Denial is reported directly and no system request is made, so no
                                // system result follows for this request code.
                                callBack.onPermissionsDenied(requestCode);
                            }
                        })
                        .setCancelable(false)
                        .create();
                // If show() throws, the exception is only printed, and then neither the callback
                // nor the system request is reached.
                try{
                    alertDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else{
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }else{
            // Everything is already granted, so the callback fires synchronously and no dialog or
            // system request is made.
            callBack.onPermissionsGranted(requestCode);
        }
    }

    /**
     * 请求权限
     *
     *
     * @param activity
     * @param rationale 提示信息,非空时,才会显示一条对话框的提示,方便用户理解app的功能
     *                   如果为空,则直接调用系统的权限请求,系统则会根据自身的机制去处理
     */
    public static void requestPermissions(final Activity activity, @Nullable final String rationale, final int requestCode, @NonNull final String... permissions) {
        requestPermissions(activity, false, rationale, requestCode, permissions);
    }

    /**
     * Unlike the callback overload, this one never checks current grants and reports nothing. Its
     * dialog has only a confirm button, so every result comes through the activity's own
     * permission-result handling.
     */
    public static void requestPermissions(final Activity activity, boolean needShowRationale, @Nullable final String rationale, final int requestCode, @NonNull final String... permissions) {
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
        if(needShowRationale) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(activity.getString(R.string.dlg_confirm), new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .setCancelable(false)
                    .create();
           try{
                alertDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }


    /**
     * Reports granted only if every result is granted. A null callback throws; a null or empty results
     * array is read as denied.
     */
    public static void dealRequestPermissionResult(int requestCode,int[] grantResults,
                                              OnPermissionRequestCallBack callBackToYou) {

        if(callBackToYou == null)
            throw new IllegalArgumentException("OnPermissionRequestCallBack must not be null");

        if(checkGrantResults(grantResults))
            callBackToYou.onPermissionsGranted(requestCode);
        else
            callBackToYou.onPermissionsDenied(requestCode);

    }

    /**
     * Any entry equal to PERMISSION_DENIED fails the whole set. For example, {GRANTED, DENIED}
     * gives false, and only an all-granted array returns true.
     */
    private static boolean checkGrantResults(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0)
            return false;

        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i] == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }

    /**
     * Compares a result code, such as one from checkSelfPermission, with PERMISSION_GRANTED;
     * hasPermission applies it to each permission.
     */
    public static boolean isGranted(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private static void checkActivityIsEmpty(Activity activity) {
        if(activity == null)
            throw new IllegalArgumentException("to request permission, activity must not be empty");
    }

    private static void checkPermissionCallbackIsEmpty(OnPermissionRequestCallBack callback) {
        if(callback == null)
            throw new IllegalArgumentException("OnPermissionRequestCallBack must not be empty");
    }

    /**
     * Receives the outcome tagged with the caller's request code. It is called from
     * requestPermissions (already granted, or rejected in the dialog) and from
     * dealRequestPermissionResult.
     */
    public interface OnPermissionRequestCallBack{
        public void onPermissionsGranted(int requestCode);
        public void onPermissionsDenied(int requestCode);
    }

    /**
     * Defaults to true. On API 23 and above it returns true without any check, so callers there
     * need hasPermission instead.
     */
    public static boolean checkRecorderPermission() {
        boolean havePermission = true;
        if (Build.VERSION.SDK_INT < 23) {//6.0以下版本没有运行时权限，通过试用录音器检测
            MediaRecorder mediaRecorder = null;
            try {
                mediaRecorder = new MediaRecorder();
                // Only an exception whose message contains "permission", in any letter case,
                // counts as denial; any other failure, or an exception with no message, leaves the
                // result true.
                mediaRecorder.prepare();
            } catch (Exception e) {
                if (e.getMessage() != null && e.getMessage().toLowerCase().contains("permission")){
                    havePermission = false;
                }
            } finally {
                // The recorder is released whether prepare succeeded or threw, so the probe leaves
                // no recorder allocated.
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
            }
        }
        return havePermission;
    }





}
