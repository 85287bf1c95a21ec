/*
 * Drives a CameraView preview and capture for a host that calls startPreview, stopPreview,
 * setFlash and takePicture. startPreview asks for camera permission, and the host must pass the
 * results to dealRequestPermissionsResult. A grant starts the camera, while a denial shows a toast
 * once and finishes the activity. Each time the camera opens, it switches to a supported aspect
 * ratio that matches the screen, if one exists. takePicture applies the stored flash mode and
 * starts capture; the JPEG bytes come back through CameraView's callback, which stops the camera
 * and hands them to the callback given to takePicture.
 */
package com.nd.pptshell.ocr.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.PermissionUtils;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.dependency.DependencyMgr;

import java.util.Set;

/**
 * 使用{@link CameraView}拍照的页面。
 */
public class CameraFragment extends BaseFragment {

    public static final int REQUEST_CODE_CAMERA_PERMISSIONS = 0x0C01;

    private CameraView mCameraView;
    /**
     * Flash mode applied to the camera on each takePicture; setFlash changes it only while the
     * fragment is added.
     */
    private int mCameraFlash = 3;
    /**
     * Set on the first denial; after that startPreview no longer requests permission, and a
     * repeated denial shows no second toast.
     */
    private boolean mIsDenyAppPermission = false;

    /**
     * Background handler created lazily by getThreadHandler and torn down in onDestroy.
     */
    private Handler mThreadHandler;
    /**
     * Callback from the latest takePicture call; a later call replaces it, so a pending capture
     * reports to the newest callback.
     */
    private OnTakePictureCallback mOnTakePictureCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ocr_fragment_camera;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCameraView = findViewById(R.id.camera_view);
        //设置相机
        setupCameraView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the background looper, if one was ever created.
        destroyThreadHandler();
    }

    public void dealRequestPermissionsResult(int requestCode,
                                             @NonNull String[] permissions,
                                             @NonNull int[] grantResults) {
        PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, mPermissionRequestCallBack);
    }

    private PermissionUtils.OnPermissionRequestCallBack mPermissionRequestCallBack = new PermissionUtils
            .OnPermissionRequestCallBack() {
        @Override
        public void onPermissionsGranted(int requestCode) {
            if (requestCode != REQUEST_CODE_CAMERA_PERMISSIONS) {
                return;
            }

            //相机权限获取成功
            try {
                // Start failures are only printed, and the host is not told about them.
                mCameraView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode) {
            if (requestCode != REQUEST_CODE_CAMERA_PERMISSIONS) {
                return;
            }
            //相机权限被拒绝
            if (!mIsDenyAppPermission) {
                //提示消息
                DependencyMgr.getInstance().getOcrDependency().showToast(getContext(),
                        getString(R.string.toast_no_photo_permission));
                // Recorded before finishing, so the toast and finish happen only for the first
                // denial.
                mIsDenyAppPermission = true;
                // Without camera permission the page cannot work, so the host activity is closed.
                getActivity().finish();
            }
        }
    };

    private void setupCameraView() {
        // Registered once per view creation: the aspect ratio is chosen on each camera open, and
        // every captured picture goes to handlePictureTaken.
        mCameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                setBestAspectRatio();
            }

            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                handlePictureTaken(cameraView, data);
            }
        });
    }

    @NonNull
    private Handler getThreadHandler() {
        // Created on first use; the same thread serves later calls until destroyThreadHandler
        // clears it.
        if (mThreadHandler == null) {
            HandlerThread thread = new HandlerThread("CameraFragmentThread");
            // the looper exists only once the thread has started
            thread.start();
            mThreadHandler = new Handler(thread.getLooper());
        }
        return mThreadHandler;
    }

    private void destroyThreadHandler() {
        if (mThreadHandler != null) {
            // quitSafely, from API 18, lets messages that are already due run before the looper
            // stops; older releases can only quit, which drops pending messages.
            if (Build.VERSION.SDK_INT >= 18) {
                mThreadHandler.getLooper().quitSafely();
            } else {
                mThreadHandler.getLooper().quit();
            }
            // Cleared so a later getThreadHandler call starts a fresh thread.
            mThreadHandler = null;
        }
    }

    private void setBestAspectRatio() {
        try {
            Set<AspectRatio> ratios = mCameraView.getSupportedAspectRatios();
            AspectRatio[] ratioArray = new AspectRatio[ratios.size()];
            ratios.toArray(ratioArray);
            // Screen width divided by real height; for example, 1080 by 1920 gives 0.5625.
            final float screenScale = (DeviceUtil.getWidth(getContext()) * 1.0f) /
                    (DeviceUtil.getRealHeight(getActivity()) * 1.0f);

            AspectRatio maybeRatio = null;
            // Walks the supported ratios backwards through the set's iteration order and compares
            // each ratio's y over x, so 16:9 gives 9/16 = 0.5625 and matches the screen above. The
            // first exact match wins.
            for (int i = 1; i <= ratioArray.length; i++) {
                AspectRatio ratio = ratioArray[ratioArray.length - i];
                float scale = (ratio.getY() * 1.0f) / (ratio.getX() * 1.0f);
                if (scale == screenScale) {
                    maybeRatio = ratio;
                    break;
                }
            }

            // With no exact match, the camera's current ratio is set again.
            if (maybeRatio == null) {
                maybeRatio = mCameraView.getAspectRatio();
            }

            mCameraView.setAspectRatio(maybeRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlePictureTaken(final CameraView cameraView, final byte[] data) {
        // The camera is stopped after each capture, so the host must call startPreview again to
        // keep shooting.
        cameraView.stop();
        if (mOnTakePictureCallback != null) {
            mOnTakePictureCallback.onSuccess(data);
        }
    }

    /**
     * 启动预览。
     */
    public void startPreview() {
        // Does nothing before the fragment is added or after permission has been denied once;
        // otherwise the camera starts only when the grant comes back.
        if (isAdded() && !mIsDenyAppPermission) {
            PermissionUtils.requestPermissions(getActivity(), getString(R.string.dlg_tv_photograph_permission),
                    mPermissionRequestCallBack, REQUEST_CODE_CAMERA_PERMISSIONS, new String[]{
                            Manifest.permission.CAMERA
                    });
        }
    }

    /**
     * 停止预览。
     */
    public void stopPreview() {
        if (isAdded()) {
            try {
                // Only an open camera is stopped; errors are printed and ignored.
                if (mCameraView.isCameraOpened()) {
                    mCameraView.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置闪光灯模式。
     * @param flash 闪光灯模式
     */
    public void setFlash(int flash) {
        if (isAdded()) {
            mCameraFlash = flash;
        }
    }

    /**
     * 拍照。
     * @param callback 回调接口
     */
    public void takePicture(OnTakePictureCallback callback) {
        if (isAdded()) {
            // onShutter fires before capture starts; if setting the flash or starting capture
            // throws, onFailure receives the exception message instead.
            mOnTakePictureCallback = callback;
            if (mOnTakePictureCallback != null) {
                mOnTakePictureCallback.onShutter();
            }
            try {
                mCameraView.setFlash(mCameraFlash);
                mCameraView.takePicture();
            } catch (Exception e) {
                if (mOnTakePictureCallback != null) {
                    mOnTakePictureCallback.onFailure(e.getMessage());
                }
            }
        }
    }

    /**
     * 拍照回调接口。
     */
    public interface OnTakePictureCallback {

        /**
         * 快门按下回调。
         */
        void onShutter();

        /**
         * 拍照成功回调。
         * @param jpegData Jpeg图片数据
         */
        void onSuccess(byte[] jpegData);

        /**
         * 拍照失败回调。
         * @param errMsg 错误信息
         */
        void onFailure(String errMsg);
    }

}
