/*
 * Camera capture screen driving a CameraFragment. It counter-rotates its icons as the device
 * turns, cycles the flash mode, toggles a reference-grid overlay and reports each action to
 * OcrDependency. A capture blocks touch input. On success, a background HandlerThread saves the
 * photo, rotates it by its EXIF angle plus the device angle, rewrites it screen-sized and
 * compressed, adds it to the gallery, and opens ImageEditActivity on the saved file. Preview and
 * orientation tracking start in onResume and stop in onPause. The worker looper quits in
 * onDestroy.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.camera.OrientationManager;
import com.nd.pptshell.ocr.camera.OrientationManagerImpl;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.ocr.service.ImageEditService;
import com.nd.pptshell.ocr.ui.fragment.CameraFragment;
import com.nd.pptshell.ocr.utils.ImageUtil;

import java.io.File;

/**
 * 相机界面
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRlTitleBar;
    private FrameLayout mVReferenceLine;
    private RelativeLayout mRlToolsBar;
    private ImageView mIvReferenceLine;

    private ImageView mIvBack;
    private ImageView mIvFlash;
    private ImageView mIvAlbum;
    private ImageView mIvCapture;

    private CameraFragment mCameraFragment;
    private Context mContext;
    private Handler mMainHandler;
    private Handler mImageHandler;
    private OrientationManagerImpl mOrientationManager;
    private int mCurrentFlash;
    /**
     * Seconds since the epoch when the screen was set up; it is sent along with the take-photo
     * event.
     */
    private long mBeginTime;

    /**
     * 闪光灯模式列表
     */
    private final int[] FLASH_OPTIONS = {
            3, 0, 1
    };

    /**
     * 闪光灯图标
     */
    private final int[] FLASH_ICONS = {
            R.drawable.ocr_flash_auto, R.drawable.ocr_flash_off, R.drawable.ocr_flash_on
    };

    /**
     * Rotates each icon by the negative of the device angle over 500 ms, so the icons turn against
     * the device rotation.
     */
    private OrientationManager.OnOrientationChangeListener mOrientationChangeListener =
            new OrientationManager.OnOrientationChangeListener() {
                @Override
                public void onOrientationChanged(OrientationManager orientationManager, OrientationManager.DeviceOrientation deviceOrientation) {
                    mIvReferenceLine.animate().rotation(-deviceOrientation.getDegrees())
                            .setDuration(500L)
                            .start();
                    mIvAlbum.animate().rotation(-deviceOrientation.getDegrees())
                            .setDuration(500L)
                            .start();
                    mIvFlash.animate().rotation(-deviceOrientation.getDegrees())
                            .setDuration(500L)
                            .start();
                }
            };

    public static void start(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }

        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ocr_activity_camera);

        // initView must come first because initFlashMode in initData uses mCameraFragment and
        // mIvFlash.
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mCameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.camera_fragment);

        mRlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mVReferenceLine = (FrameLayout) findViewById(R.id.v_reference_line);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvFlash = (ImageView) findViewById(R.id.iv_flash);

        mRlToolsBar = (RelativeLayout) findViewById(R.id.rl_tools_bar);
        mIvAlbum = (ImageView) findViewById(R.id.iv_album);
        mIvCapture = (ImageView) findViewById(R.id.iv_capture);
        mIvReferenceLine = (ImageView) findViewById(R.id.iv_reference_line);

        mIvBack.setOnClickListener(this);
        mIvFlash.setOnClickListener(this);
        mIvAlbum.setOnClickListener(this);
        mIvCapture.setOnClickListener(this);
        mIvReferenceLine.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // This private mContext shadows the BaseActivity field; both are set to this activity.
        mContext = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        mOrientationManager = new OrientationManagerImpl(this, mMainHandler);
        mOrientationManager.addOnOrientationChangeListener(mOrientationChangeListener);

        initFlashMode();

        mBeginTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is bound to the main thread's looper, so the preview and orientation
        // listening start on a later message, after onResume has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mCameraFragment.startPreview();
                mOrientationManager.resume();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so the camera and orientation sensor are released whenever the screen
        // is not in front.
        mCameraFragment.stopPreview();
        mOrientationManager.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case CameraFragment.REQUEST_CODE_CAMERA_PERMISSIONS:
                    mCameraFragment.dealRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;

                default:
                    break;
            }
        } else {
            showToast(getString(R.string.permission_exception_occurred));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        } else if (v == mIvFlash) {
            // The mode changes before publishing, so the event reports the new flash mode.
            changeFlashMode();
            publishEvent(OcrDependency.EventTag.FLASH_MODE_CHANGE);
        } else if (v == mIvAlbum) {
            publishEvent(OcrDependency.EventTag.PICK_FROM_GALLERY);
            AlbumActivity.start(this);
            // The camera closes itself; AlbumActivity's cancel button starts a new one.
            finish();
        } else if (v == mIvCapture) {
            takePicture();
        } else if (v == mIvReferenceLine) {
            // The grid's current visibility decides both the toggle and the icon. Hiding the grid
            // shows the show-line icon, and showing it shows the hide-line icon.
            boolean isVisible = mVReferenceLine.getVisibility() == View.VISIBLE;
            mVReferenceLine.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            mIvReferenceLine.setImageResource(isVisible ? R.drawable.ocr_show_line_selector :
                    R.drawable.ocr_hide_line_selector);
            // Published after the toggle, so isAuxiliaryLine carries the new state.
            publishEvent(OcrDependency.EventTag.REFERENCE_LINE_MODE_CHANGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker thread if a capture ever created it.
        quitImageHandlerLooper();
    }

    /**
     * 获取图片处理线程的Handler
     *
     * @return 图片处理线程的Handler
     */
    private Handler getImageHandler() {
        // Lazily creates one worker thread on the first successful capture and reuses it after
        // that.
        if (mImageHandler == null) {
            HandlerThread handlerThread = new HandlerThread("ImageHandlerThread");
            handlerThread.start();
            mImageHandler = new Handler(handlerThread.getLooper());
        }

        return mImageHandler;
    }

    /**
     * 安全退出图片处理线程
     */
    private void quitImageHandlerLooper() {
        if (mImageHandler != null) {
            // On API 18 and above, quitSafely still runs the messages already due, so a pending
            // save can finish; quit drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mImageHandler.getLooper().quitSafely();
            } else {
                mImageHandler.getLooper().quit();
            }

            // Cleared so that a later getImageHandler would start a fresh thread.
            mImageHandler = null;
        }
    }

    /**
     * 执行拍照动作
     */
    private void takePicture() {
        // Touch stays blocked for the whole capture. Only failure turns it back on, because
        // success ends by finishing the activity.
        setClickable(false);
        mCameraFragment.takePicture(new CameraFragment.OnTakePictureCallback() {
            @Override
            public void onShutter() {

            }

            @Override
            public void onSuccess(final byte[] data) {
                publishEvent(OcrDependency.EventTag.TAKE_PHOTO);
                getImageHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker thread, including the final startActivity and finish
                        // calls.
                        String savePath = new ImageEditService().getTakeImageSavePath(mContext);

                        // 原图片，不压缩
                        ImageUtil.saveBitmap(data, savePath);

                        // 读取图片旋转角度
                        int pictureDegree = ImageUtils.readPictureDegree(savePath);

                        // 设备当前方向的角度
                        int actualDegrees = mOrientationManager.getDeviceOrientation().getDegrees();

                        // For example, EXIF 90 plus device 270 gives 360 % 360 = 0, so no
                        // rotation, while 90 plus 90 gives 180.
                        int actualTotalDegrees = (pictureDegree + actualDegrees) % 360;

                        String inGalleryUrl;

                        // Decoded to fit the screen size, so the displayed and stored image is
                        // smaller than the raw capture.
                        Bitmap pictureBitmap = ImageUtil.getBitmapBySize(data, DeviceUtil.getWidth(mContext),
                                DeviceUtil.getHeight(mContext));

                        if (actualTotalDegrees != 0) {
                            Bitmap rotateBitmap = ImageUtil.rotate(pictureBitmap, actualTotalDegrees);
                            // 真正旋转用来显示的图片，并且压缩
                            ImageUtil.saveBitmap(rotateBitmap, Bitmap.CompressFormat.JPEG, 80, savePath);

                            // 使用旋转后的图片存入相册
                            inGalleryUrl = MediaStore.Images.Media.insertImage(getContentResolver(),
                                    rotateBitmap, "ocr.jpg", null);

                            // Both bitmaps are recycled only after the file save and the gallery
                            // insert have used them.
                            pictureBitmap.recycle();
                            rotateBitmap.recycle();
                        } else {
                            // 直接使用 pictureBitmap 压缩保存
                            ImageUtil.saveBitmap(pictureBitmap, Bitmap.CompressFormat.JPEG, 80, savePath);

                            // 相册只存入压缩过的图片
                            inGalleryUrl = MediaStore.Images.Media.insertImage(getContentResolver(),
                                    pictureBitmap, "ocr.jpg", null);

                            pictureBitmap.recycle();
                        }

                        // insertImage can return null, so the scan broadcast is only sent when a
                        // gallery URI came back.
                        if (!TextUtils.isEmpty(inGalleryUrl)) {
                            Intent galleryIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri imageContentUri = Uri.parse(inGalleryUrl);
                            galleryIntent.setData(imageContentUri);
                            mContext.sendBroadcast(galleryIntent);
                        }

                        ImageEditActivity.start(mContext, savePath);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                // Re-enables touch so the user can try again.
                setClickable(true);
            }
        });
    }

    /**
     * 初始化闪光灯模式
     */
    private void initFlashMode() {
        // Starts at -1 so the first changeFlashMode lands on index 0.
        mCurrentFlash = -1;
        changeFlashMode();
    }

    /**
     * 改变闪光灯模式
     */
    private void changeFlashMode() {
        // The index wraps with the array length: from 2, 3 % 3 gives 0.
        mCurrentFlash++;
        mCurrentFlash %= FLASH_OPTIONS.length;
        mCameraFragment.setFlash(FLASH_OPTIONS[mCurrentFlash]);
        mIvFlash.setImageResource(FLASH_ICONS[mCurrentFlash]);
    }

    /**
     * 通过OCR依赖发布事件
     *
     * @param eventTag {@link com.nd.pptshell.ocr.dependency.OcrDependency.EventTag} 事件标签
     */
    private void publishEvent(OcrDependency.EventTag eventTag) {
        int deviceDegree = mOrientationManager.getDeviceOrientation().getDegrees();
        // Reports 2 when the device is at 0 or 180 degrees, otherwise 1.
        int photoMode = deviceDegree == 0 || deviceDegree == 180 ? 2 : 1;
        // A 1-based flash index: index 0 reports 1 and index 2 reports 3.
        int flashMode = mCurrentFlash % FLASH_OPTIONS.length + 1;
        // Reports 1 when the reference grid is shown and 2 when it is hidden.
        int isAuxiliaryLine = mVReferenceLine.getVisibility() == View.VISIBLE ? 1 : 2;

        if (eventTag == OcrDependency.EventTag.TAKE_PHOTO) {
            getOcrDependency().onTakePhoto(photoMode, flashMode, isAuxiliaryLine, mBeginTime);
        } else if (eventTag == OcrDependency.EventTag.REFERENCE_LINE_MODE_CHANGE) {
            getOcrDependency().onReferenceLineModeChange(photoMode, flashMode, isAuxiliaryLine);
        } else if (eventTag == OcrDependency.EventTag.FLASH_MODE_CHANGE) {
            getOcrDependency().onFlashModeChange(photoMode, flashMode, isAuxiliaryLine);
        } else if (eventTag == OcrDependency.EventTag.PICK_FROM_GALLERY) {
            // The gallery event alone takes no mode values; the computed values are unused for it.
            getOcrDependency().onPickFromGallery();
        }
    }
}
