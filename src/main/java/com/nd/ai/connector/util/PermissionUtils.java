/*
 * Helps an Activity with runtime permissions. hasPermission checks that each permission is
 * granted. The requestPermissions overloads either report an immediate grant, show a
 * non-cancelable rationale dialog, or ask the system directly. The system's answer comes back to
 * the Activity, so the caller must pass the grant array to dealRequestPermissionResult with the
 * same callback to learn the outcome. checkRecorderPermission separately probes the microphone by
 * recording on devices below M.
 */
package com.nd.ai.connector.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * 动态权限获取管理类
 *
 * 使用方法：
 *
 * {@link #requestPermissions(Activity, boolean, String, int, String...)} 动态申请权限
 * {@link #hasPermission(Context, String...)} 判断当前是否有权限
 * {@link #dealRequestPermissionResult(int, int[], OnPermissionRequestCallBack)} 处理权限申请后的结果
 */

public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * 权限申请回调
     */
    public interface OnPermissionRequestCallBack {
        /**
         * Receives the requestType given to the request call, so one callback can tell several
         * requests apart.
         */
        void onPermissionsGranted(int requestType);

        void onPermissionsDenied(int requestType);
    }

    /**
     * 判断当前是否拥有权限
     * @param permissions 权限列表
     * */
    public static boolean hasPermission(Context context, String... permissions) {
        // An empty permission list is rejected rather than treated as granted, so the callback
        // request overloads also throw for zero permissions.
        if (context == null || permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException();
        }

        // Stops at the first permission that is not granted; true needs every one granted.
        for (String permission : permissions) {
            if (!isGranted(ContextCompat.checkSelfPermission(context, permission))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否已经获得权限
     */
    public static boolean isGranted(int grantState){
        return grantState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查权限
     * @param permissions 权限列表
     * @param callBack 回调
     */
    public static void requestPermissions(Activity activity, @Nullable String permissionTip, OnPermissionRequestCallBack callBack,
                                          int requestType, @NonNull String...permissions){
        // Delegates with the dialog flag false; the loop below can still turn it on when the
        // system says a rationale is due.
        requestPermissions(activity, false, permissionTip, callBack, requestType, permissions);
    }

    /**
     * 检查权限
     * @param needShowPermissionTipDialog 是否需要展示说明权限用途的dialog
     * @param permissions 权限列表
     * @param callBack 回调
     */
    public static void requestPermissions(Activity activity, boolean needShowPermissionTipDialog, @Nullable String permissionTip, OnPermissionRequestCallBack callBack,
                                          int requestType, @NonNull String...permissions){
        checkActivityIsEmpty(activity);
        checkPermissionCallbackIsEmpty(callBack);
        // When everything is already granted the callback fires synchronously, and no dialog or
        // system request follows.
        if(hasPermission(activity, permissions)){
            callBack.onPermissionsGranted(requestType);
        }else {
            //需要兼容的手机要手动申请权限
            if(!needShowPermissionTipDialog){
                // One permission that needs a rationale is enough to force the dialog; the system
                // reports this after an earlier denial that was not marked never ask again.
                for(String perm: permissions){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)){
                        needShowPermissionTipDialog = true;
                        break;
                    }
                }
            }

            //try...catch...防止分配权限后，activity被销毁造成dialog错误报错
            if(needShowPermissionTipDialog && !StringUtils.isEmpty(permissionTip)){
                // The dialog is built only when the flag is set and permissionTip is non-empty;
                // with no tip, the else branch asks the system directly even when a rationale is
                // due.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(permissionTip)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming hands over to the system prompt, whose outcome
                                // reaches the Activity's result method rather than this callback.
                                ActivityCompat.requestPermissions(activity, permissions, requestType);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refusing reports denial at once without asking the system.
                                callBack.onPermissionsDenied(requestType);
                            }
                        })
                        .setCancelable(false)
                        .create();
                // The dialog can't be cancelled, so one of its two buttons decides the outcome; if
                // show throws, the stack trace is printed and neither a request nor a callback
                // follows.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                ActivityCompat.requestPermissions(activity, permissions, requestType);
            }
        }

    }

    /**
     * 静默检查权限，但不获取权限授权结果
     * @see #requestPermissions(Activity, String, OnPermissionRequestCallBack, int, String...) 带回调的检查和权限获取
     * @param permissions 权限列表
     */
    public static void requestPermissions(Activity activity, @Nullable String permissionTip, int requestType, @NonNull String...permissions){
        // Delegates with the dialog flag false; a rationale reported by the system can still turn
        // it on.
        requestPermissions(activity, false, permissionTip, requestType, permissions);
    }

    /**
     * 静默检查权限，但不获取权限授权结果
     * @param needShowPermissionTipDialog 是否需要展示说明权限用途的dialog
     * @see #requestPermissions(Activity, String, OnPermissionRequestCallBack, int, String...) 带回调的检查和权限获取
     * @param permissions 权限列表
     */
    public static void requestPermissions(Activity activity, boolean needShowPermissionTipDialog, @Nullable String permissionTip, int requestType, @NonNull String...permissions){
        // Unlike the callback overload, it makes no hasPermission check, so the request goes out
        // even when everything is already granted.
        checkActivityIsEmpty(activity);

        //需要兼容的手机要手动申请权限
        if(!needShowPermissionTipDialog){
            for(String perm: permissions){
                if(ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)){
                    needShowPermissionTipDialog = true;
                    break;
                }
            }
        }

        //try...catch...防止分配权限后，activity被销毁造成dialog错误报错
        if(needShowPermissionTipDialog && !StringUtils.isEmpty(permissionTip)){
            // This dialog has only a confirm button and can't be cancelled, so once shown its only
            // exit is the system prompt.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(permissionTip)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissions, requestType);
                        }
                    })
                    .setCancelable(false)
                    .create();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            ActivityCompat.requestPermissions(activity, permissions, requestType);
        }
    }

    /**
     * 处理权限返回的结果
     */
    public static void dealRequestPermissionResult(int requestType, int[] grantResults, OnPermissionRequestCallBack callBack){
        // A null callback throws here, before the grant array is read.
        if(callBack == null){
            throw new IllegalArgumentException("OnPermissionRequestCallBack must not be null");
        }
        // Grants only when every entry is granted; for example {GRANTED, DENIED} reports denial.
        if(checkGrantResults(grantResults)){
            callBack.onPermissionsGranted(requestType);
        }else {
            callBack.onPermissionsDenied(requestType);
        }
    }

    /**
     * 判断是否拥有权限
     */
    private static boolean checkGrantResults(int[] grantResults){
        // A null or empty array is read as denied.
        if(grantResults == null || grantResults.length == 0){
            return false;
        }
        for(int i = 0; i < grantResults.length; i++){
            // A single denied entry decides the result, so a partial grant counts as denial.
            if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return true;
    }

    /**
     * 判断activity是否为null，如果为null需要抛出异常
     */
    private static void checkActivityIsEmpty(Activity activity){
        if(activity == null){
            throw new IllegalArgumentException("to request permission, activity must not be empty");
        }
    }

    /**
     * 判断callback是否为null
     */
    private static void checkPermissionCallbackIsEmpty(OnPermissionRequestCallBack callBack){
        if(callBack == null){
            throw new IllegalArgumentException("OnPermissionRequestCallBack must not be empty");
        }
    }

    /**
     * 6.0以下通过尝试录音判断是否有录音权限
     */
    public static boolean checkRecorderPermission() {
        boolean hasPermission = false;
        // From M onward the method returns true without any probe.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int audioSource = MediaRecorder.AudioSource.MIC;

            int sampleRateInHz = 44100;
            // Records stereo 16-bit PCM at 44100 Hz, with the buffer set to the minimum size for
            // that format.
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            final AudioRecord mAudioRecord = new AudioRecord(audioSource, sampleRateInHz, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSizeInBytes);
            // A failing start is only logged; the state check below then sees no recording and
            // leaves the result false.
            try {
                mAudioRecord.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                final byte[] mFFTBuffer = new byte[1024];
                // One read of up to 1024 bytes; only a positive count, meaning audio actually
                // arrived, is taken as permission.
                int size = mAudioRecord.read(mFFTBuffer, 0, 1024);
                if (size != AudioRecord.ERROR_INVALID_OPERATION && size > 0) {
                    if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                        mAudioRecord.stop();
                    }
                    hasPermission = true;
                }
            }
            // Runs on every path below M, whether recording started or not, so the recorder is
            // always freed.
            mAudioRecord.release();
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }
}
