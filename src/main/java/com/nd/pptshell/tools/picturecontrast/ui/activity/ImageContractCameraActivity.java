/*
 * Runs a camera screen that takes one photo, shows it for review, and then lets the user retake
 * it, edit it, or save it to the gallery. onResume starts the camera after a permission check, and
 * the capture button applies the chosen flash and takes a picture. onPictureTaken then scales,
 * rotates, crops and writes the photo on a background thread before switching the UI to edit mode
 * on the main thread. The isEditPhoto flag is shared by the lifecycle, back and click handling,
 * and decides whether the screen is in preview or review. Saving runs on a second thread. Its
 * result message either feeds the shared Variable upload lists or returns the saved path to the
 * caller and finishes.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.event.ImageContractEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnImageUploadOperateListener;
import com.nd.pptshell.tools.picturecontrast.ui.adapter.FlashPopListAdapter;
import com.nd.pptshell.tools.picturecontrast.utils.SystemBarCompat;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.CustomTitleBar;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the capture button and the three review labels, and receives
 * the camera permission result.
 */
public class ImageContractCameraActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    private static final String TAG = "ImageContractCameraActivity";
    private static final String FRAGMENT_DIALOG = "dialog";
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * FLASH_OPTIONS, FLASH_ICONS and FLASH_TITLES are parallel arrays read with the same index (0
     * auto, 1 on, 2 off), so their order and length must stay in step; that index is also the
     * popup list position.
     */
    private static final int[] FLASH_OPTIONS = {
            CameraView.FLASH_AUTO,
            CameraView.FLASH_ON,
            CameraView.FLASH_OFF,
    };
    private static final int[] FLASH_ICONS = {
            R.drawable.ic_image_contract_flash_auto,
            R.drawable.ic_image_contract_flash_on,
            R.drawable.ic_image_contract_flash_off,
    };
    /**
     * Declared as Integer[] rather than int[] so that Arrays.asList in showFlashPopupWindow yields
     * a List of the title resource ids.
     */
    private static final Integer[] FLASH_TITLES = {
            R.string.image_contract_flash_auto,
            R.string.image_contract_flash_on,
            R.string.image_contract_flash_off,
    };
    private static final String TEMP_PICTURE_NAME = "picture.jpg";

    /**
     * Values for Message.what sent by createImage and handled in CreateImageHandlerThread: 0 means
     * the gallery insert failed, while 1 and 2 are the follow-up action passed in as the flag.
     */
    private static final int IMAGE_CREATE_FAILED = 0;
    private static final int AFTER_PHOTO_ACTION_ADD_CONTRACT_IMG = 1;
    private static final int AFTER_PHOTO_ACTION_SHOW_CONTRACT_IMG = 2;

    /**
     * Index into the flash arrays; the default 0 (auto) matches the icon set in onCreate and the
     * first selected popup row. It reaches the camera only when the capture button is pressed.
     */
    private int mCurrentFlash;

    private CameraView mCameraView;
    private CustomTitleBar titleBar;
    private ImageView ivCaptureBtn;
    private TextView tvImageShow, tvRemark, tvAddContract;
    private ImageView ivPhoto;
    /**
     * Each handler is created lazily on its own HandlerThread and is quit in onDestroy.
     */
    private Handler createTempPhotoHandler;
    private Handler createImageHandler;
    private PopupWindow flashPopupWindow;
    private File photoTempFile;
    private Bitmap photoBitmap;
    /**
     * Weak reference to this activity used by the background and upload code; each use checks
     * get() for null first.
     */
    private Reference<Context> contextReference;
    /**
     * True from the moment a picture arrives until the user retakes or backs out; while true,
     * onResume does not restart the camera and back returns to the preview.
     */
    private boolean isEditPhoto;
    private ProgressDialog progressDialog;

    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
            // Copies the supported ratios into an array so they can be walked by index from the
            // end.
            Set<AspectRatio> ratios = mCameraView.getSupportedAspectRatios();
            int size = ratios.size();
            AspectRatio[] aspectRatios = new AspectRatio[size];
            aspectRatios = ratios.toArray(aspectRatios);
            float screenWidth = DeviceUtil.getWidth(ImageContractCameraActivity.this);
            float realHeight = DeviceUtil.getRealHeight(ImageContractCameraActivity.this);
            // Multiplying by 1.0f forces float division; for example, a 1080 by 1920 screen gives
            // 0.5625.
            float screenScale = screenWidth / (realHeight * 1.0f);  //当前屏幕宽高比
            AspectRatio targetAspectRatio = null;
            //反向遍历相机支持的宽高比，找到与屏幕宽高比一致的即终止遍历
            for (int index = 1; index <= aspectRatios.length; index++) {
                AspectRatio tempAspectrRatio = aspectRatios[aspectRatios.length - index];
                // The ratio is inverted (y over x) to compare with the portrait screen: 16:9 gives
                // 9/16 = 0.5625, which equals the example screen value exactly. Float equality
                // means only an exact match stops the loop.
                float tempScale = tempAspectrRatio.getY() / (tempAspectrRatio.getX() * 1.0f);
                if (tempScale == screenScale) {
                    targetAspectRatio = tempAspectrRatio;
                    break;
                }
            }
            // With no exact match the camera keeps the ratio it already has, and setAspectRatio is
            // called with that same value.
            if (targetAspectRatio == null) {
                //若没有匹配的宽高比，则使用相机当前的宽高比
                targetAspectRatio = mCameraView.getAspectRatio();
            }
            mCameraView.setAspectRatio(targetAspectRatio);
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            Log.d(TAG, "onPictureTaken " + data.length);
            // Set on the callback thread before the background work starts, so an onResume before
            // the review UI appears does not reopen the camera.
            isEditPhoto = true;
            getCreateTempPhotoHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Stopped here so the preview stays frozen while the photo is reviewed;
                    // onResume will not restart it while isEditPhoto is true.
                    mCameraView.stop();

                    //保存用于编辑的临时照片文件
                    photoTempFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), TEMP_PICTURE_NAME);
                    // The raw JPEG bytes are decoded with a 720 by 1280 size argument; a bitmap
                    // wider than it is tall is then turned 90 degrees so the result is always
                    // portrait before cropping.
                    photoBitmap = ImageUtils.getBitmapBySize(data, 720, 1280);
                    if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
                        photoBitmap = ImageUtils.rotateBitmapByDegress(photoBitmap, 90);
                    }
                    // The crop must follow the rotation, because it takes its target height from
                    // the bitmap's width.
                    cropPhotoBitmap();
                    ImageUtils.bitmapToFile(photoBitmap, photoTempFile.getAbsolutePath());
                    // Posting through a view moves the UI switch back to the main thread once the
                    // bitmap and file are ready.
                    ivCaptureBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            showEditOperateViews();
                        }
                    });
                }
            });
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_contract_camera);
        SystemBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));

        mCameraView = (CameraView) findViewById(R.id.cv_image_contract_camera);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        ivCaptureBtn = (ImageView) findViewById(R.id.iv_image_contract_capture_btn);
        ivPhoto = (ImageView) findViewById(R.id.iv_image_contract_photo);
        tvImageShow = (TextView) findViewById(R.id.tv_image_contract_show);
        tvRemark = (TextView) findViewById(R.id.tv_image_contract_remark);
        tvAddContract = (TextView) findViewById(R.id.tv_image_contract_add);

        //初始化标题栏
        titleBar.setRightVisibility2(View.GONE);
        titleBar.setRightTitleColor2(ContextCompat.getColorStateList(this, R.color.selector_image_contract_green_text_btn));
        titleBar.setRightTitleSize2(19f);
        titleBar.setRightTitleBackground(FLASH_ICONS[0]);
        titleBar.setRightTitle_1_ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first right title shows the flash icon and toggles the flash popup under
                // itself.
                showFlashPopupWindow(titleBar.getRightTitleView());
            }
        });
        titleBar.setRightTitle_2_ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable in review mode, after onPictureTaken has assigned photoTempFile.
                // The edited result comes back through onActivityResult with the same request
                // code.
                DataAnalysisHelper.getInstance().eventImageTransferImageEditInPhoto(1, 1, photoTempFile.getAbsolutePath());
                Intent intent = new Intent(ImageContractCameraActivity.this, ImageContractEditActivity.class);
                intent.putExtra("image_edit_path", photoTempFile.getAbsolutePath());
                intent.putExtra("image_edit_page_index", 1);
                startActivityForResult(intent, Constant.REQUEST_IMAGE_EDIT_VIEW);
            }
        });

        // Guards callback registration, although onPause and onBackPressed use mCameraView without
        // this check.
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
        }
        ivCaptureBtn.setOnClickListener(this);
        tvImageShow.setOnClickListener(this);
        tvRemark.setOnClickListener(this);
        tvAddContract.setOnClickListener(this);

        contextReference = new WeakReference<Context>(this);
    }

    /**
     * Takes one of three paths: start the camera if CAMERA is granted, show the rationale dialog
     * if the platform asks for it, or request the permission directly. A RuntimeException from
     * start() is treated as a denied camera: the user sees a toast and the screen closes.
     */
    private void startCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                mCameraView.start();
            } catch (RuntimeException rex) {
                rex.printStackTrace();
                ToastHelper.showShortToast(this, R.string.image_contract_permission_camera_denied);
                finish();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // The dialog's Allow button sends the same request code, so both request paths end in
            // onRequestPermissionsResult.
            ConfirmationDialogFragment.newInstance(R.string.camera_permission_confirmation, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION, R.string.image_contract_permission_camera_denied).show(getSupportFragmentManager(), FRAGMENT_DIALOG);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //未有图片处理动作时，重新初始化相机
        if (!isEditPhoto) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause so the camera is released whenever the screen leaves the
        // foreground.
        mCameraView.stop();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In review mode, back discards the photo and returns to the live preview instead of
        // leaving the screen.
        if (isEditPhoto) {
            //删除临时文件
            deleteTempPhotoFile();
            //如果是重新拍照，需要关闭重新打开相机
            restartCameraPreview();
        } else {
            // Action code 2 records leaving the screen, and 1 records a capture in onClick; the
            // flash value is mapped by getFlashModeForAnalysis.
            DataAnalysisHelper.getInstance().eventImageTransferPhotoOperation(getFlashModeForAnalysis(mCameraView.getFlash()), 2);
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (createTempPhotoHandler != null) {
            // quitSafely (API 18+) still runs messages that are already due, while quit on older
            // versions drops all pending ones; the field is nulled so the getter would build a
            // fresh thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                createTempPhotoHandler.getLooper().quitSafely();
            } else {
                createTempPhotoHandler.getLooper().quit();
            }
            createTempPhotoHandler = null;
        }
        if (createImageHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                createImageHandler.getLooper().quitSafely();
            } else {
                createImageHandler.getLooper().quit();
            }
            createImageHandler = null;
        }
        // Recycles the bitmap and removes the temp or edited photo file when the screen is
        // destroyed.
        deleteTempPhotoFile();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // An interrupted request delivers empty arrays and counts as cancellation.
                if (permissions.length == 0 || grantResults.length == 0) {
                    break;
                }
                // Exactly one permission (CAMERA) is ever requested with this code, so any other
                // count is thrown as an error.
                if (permissions.length != 1 || grantResults.length != 1) {
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.image_contract_permission_camera_denied, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        // Closes the screen as soon as the app switches to unconnected mode.
        finish();
    }

    private Handler getCreateTempPhotoHandler() {
        if (createTempPhotoHandler == null) {
            // Started once and reused for every capture until onDestroy quits its looper.
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            createTempPhotoHandler = new Handler(thread.getLooper());
        }
        return createTempPhotoHandler;
    }

    private void cropPhotoBitmap() {
        // 计算出正确的高宽比，用于裁剪
        int previewWidth = DeviceUtil.getWidth(this);
        int previewHeight = (int) (DeviceUtil.getHeight(this) - SystemBarCompat.getStatusBarHeight(this) - getResources().getDimension(R.dimen.global_titleview_height));
        float screenScale = previewHeight / (previewWidth * 1.0f);
        int cropWidth = photoBitmap.getWidth();
        int cropHeight = (int) (photoBitmap.getWidth() * screenScale);
        photoBitmap = ImageUtils.cropBitmap(photoBitmap, cropWidth, cropHeight);
    }

    private void showEditOperateViews() {
        // 切换标题栏右侧按钮
        titleBar.setRightVisibility(View.GONE);
        titleBar.setRightVisibility2(View.VISIBLE);

        // 隐藏拍照按钮
        ivCaptureBtn.setVisibility(View.GONE);

        // 显示操作标签
        tvImageShow.setVisibility(View.VISIBLE);
        tvAddContract.setVisibility(View.VISIBLE);
        tvRemark.setVisibility(View.VISIBLE);

        ivPhoto.setVisibility(View.VISIBLE);
        ivPhoto.setImageBitmap(photoBitmap);
    }

    /**
     * Undoes showEditOperateViews and also resets the enabled states that the capture click
     * changed: capture and flash are enabled again, and edit is disabled.
     */
    private void hideEditOperateViews() {
        // 切换标题栏右侧按钮
        titleBar.setRightVisibility(View.VISIBLE);
        titleBar.setRightVisibility2(View.GONE);
        titleBar.setRightEnabled(true);
        titleBar.setRightEnabled2(false);

        //显示拍照按钮
        ivCaptureBtn.setEnabled(true);
        ivCaptureBtn.setVisibility(View.VISIBLE);

        //隐藏编辑操作按钮
        tvImageShow.setVisibility(View.GONE);
        tvAddContract.setVisibility(View.GONE);
        tvRemark.setVisibility(View.GONE);

        ivPhoto.setImageBitmap(null);
        ivPhoto.setVisibility(View.GONE);
    }

    /**
     * The views are reset and the camera restarted before the flag is cleared.
     */
    private void restartCameraPreview() {
        hideEditOperateViews();
        startCamera();
        isEditPhoto = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_image_contract_capture_btn) {
            if (mCameraView != null) {
                // Reads the flash mode the camera holds before mCurrentFlash is applied on the
                // next line.
                DataAnalysisHelper.getInstance().eventImageTransferPhotoOperation(getFlashModeForAnalysis(mCameraView.getFlash()), 1);
                try {
                    // The popup choice only takes effect here, just before the picture is
                    // requested.
                    mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
                    mCameraView.takePicture();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "Cannot capture a still picture.", e);
                    ToastHelper.showShortToast(this, R.string.image_constract_take_phone_failed);
                    return;
                } catch (NullPointerException e) {
                    Log.e(TAG, "session null, throw NullPointerException.", e);
                    ToastHelper.showShortToast(this, R.string.image_constract_camera_init_failed);
                    finish();
                } catch (RuntimeException e) {
                    Log.e(TAG, "session null, throw NullPointerException.", e);
                    ToastHelper.showShortToast(this, R.string.image_constract_take_phone_failed);
                    finish();
                }
                // Capture and flash stay disabled while the picture is pending; the edit button is
                // enabled now but stays invisible until showEditOperateViews runs.
                ivCaptureBtn.setEnabled(false);
                titleBar.setRightEnabled(false);
                titleBar.setRightEnabled2(true);

            }
        } else if (id == R.id.tv_image_contract_show) { // 显示关联图片
            // Refuses once the shared chosen-image list already holds Constant.MAX_NUM entries.
            if (Constant.MAX_NUM <= Variable.choosedImageList.size()) {
                ToastHelper.showLongToast(this, getString(R.string.image_contract_max_image_num, Constant.MAX_NUM));
            } else if (contextReference.get() != null && Variable.imageTransferPresenter != null) {
                // These shared static fields are set before the presenter is asked to upload.
                Variable.isCheckPicbeforeUpload = false;
                Variable.uploadFuncPage = Variable.FUNC_PAGE.PHOTOGRAPH;
                Variable.imageTransferPresenter.uploadChoosedImages(contextReference.get(),
                        new OnImageUploadOperateListener() {
                            @Override
                            public void onConfirm() {
                                showProcessDialog();
                                // The presenter calls onConfirm only if the user confirms. The
                                // photo is then saved with the show action, and its path is
                                // handled in CreateImageHandlerThread.
                                createImage(AFTER_PHOTO_ACTION_SHOW_CONTRACT_IMG);
                            }
                        });
            }
        } else if (id == R.id.tv_image_contract_remark) {
            DataAnalysisHelper.getInstance().eventImageTransferAfterPhotoOperation(1);
            // Retake: the current photo is discarded before the camera restarts.
            deleteTempPhotoFile();
            restartCameraPreview();
        } else if (id == R.id.tv_image_contract_add) {
            DataAnalysisHelper.getInstance().eventImageTransferAfterPhotoOperation(2);
            showProcessDialog();
            // Add: saves the photo, then returns its gallery path to the calling activity.
            createImage(AFTER_PHOTO_ACTION_ADD_CONTRACT_IMG);
        }
    }

    public PopupWindow showFlashPopupWindow(View depandView) {
        // 加载popupWindow的布局文件
        if (flashPopupWindow == null) {
            final int listvew_width = 86;
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_image_contract_pop_list_flash, null);
            ListView listView = (ListView) contentView.findViewById(R.id.lv_image_contract_flash_listview);
            // Makes the list background almost opaque (245 of 255).
            listView.getBackground().setAlpha(245);
            listView.setFooterDividersEnabled(false);
            flashPopupWindow = new PopupWindow(contentView, ScreenUtils.dip2px(this, listvew_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            // An empty background together with outside touch lets a tap outside the popup dismiss
            // it.
            flashPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            flashPopupWindow.setOutsideTouchable(true);
            flashPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            flashPopupWindow.setTouchable(true);
            flashPopupWindow.setFocusable(true);
            flashPopupWindow.update();

            final FlashPopListAdapter dataAdapter = new FlashPopListAdapter(this, R.layout.layout_image_contract_pop_item_flash);
            // The first row (auto) starts selected to match mCurrentFlash's default of 0.
            dataAdapter.setSelectPosition(0);
            dataAdapter.loadData(Arrays.asList(FLASH_TITLES));
            listView.setAdapter(dataAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position is used directly as the flash index, so the title list
                    // order must match FLASH_OPTIONS and FLASH_ICONS.
                    flashPopupWindow.dismiss();
                    if (null != mCameraView) {
                        titleBar.setRightTitleBackground(FLASH_ICONS[position]);
                        dataAdapter.setSelectPosition(position);
                        dataAdapter.notifyDataSetChanged();
                        mCurrentFlash = position;
                    }
                }
            });
        }

        if (!flashPopupWindow.isShowing()) {
            // Shifts the popup 50 dp left and 10 dp below the anchor so it lines up under the
            // flash icon.
            int paddingRight = ScreenUtils.dip2px(this, -50f);
            int paddingTop = ScreenUtils.dip2px(this, 10f);
            flashPopupWindow.showAsDropDown(depandView, paddingRight, paddingTop);
        } else {
            flashPopupWindow.dismiss();
        }
        return flashPopupWindow;
    }

    private void deleteTempPhotoFile() {
        // Frees the bitmap memory first; photoBitmap is null afterwards, so it must be decoded or
        // assigned again before createImage uses it.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
        }
        photoBitmap = null;

        if (photoTempFile != null && photoTempFile.exists()) {
            ContentResolver resolver = ImageContractCameraActivity.this.getContentResolver();
            // The file is first removed through MediaStore by matching its _data path. If no row
            // matched (delRs is 0), the file is deleted directly from disk.
            int delRs = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?",
                    new String[]{photoTempFile.getAbsolutePath()});
            if (delRs == 0) {
                //ContentResolver删除失败, 删除文件
                photoTempFile.delete();
            }
        }
    }

    /**
     * Runs on the create_image thread. It inserts photoBitmap into the system gallery and resolves
     * the returned URI to a file path. It then sends a message whose what is the flag on success,
     * or IMAGE_CREATE_FAILED with a null path when the insert returns an empty string.
     */
    private void createImage(final int flag) {
        final Handler handler = getCreateImageHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String path = null;
                if (contextReference.get() != null) {
                    FileUtils.createSystemPicDir();
                    String uriStr = FileUtils.insertImage(getContentResolver(),
                            photoBitmap, null, null);
                    if (!TextUtils.isEmpty(uriStr)) {
                        path = FileUtils.getFileByUri(contextReference.get(), Uri.parse(uriStr)).getAbsolutePath();
                    }
                    Message msg = Message.obtain();
                    msg.what = !TextUtils.isEmpty(uriStr) ? flag : IMAGE_CREATE_FAILED;
                    msg.obj = path;
                    // The message goes to the same handler, so handleMessage runs on this
                    // background thread after the runnable finishes.
                    handler.sendMessage(msg);
                }
            }
        });
    }


    private Handler getCreateImageHandler() {
        if (null == createImageHandler) {
            CreateImageHandlerThread thread = new CreateImageHandlerThread("create_image");
            thread.start();
            // The thread object is also the handler's callback, so messages sent to this handler
            // are handled by CreateImageHandlerThread.handleMessage.
            createImageHandler = new Handler(thread.getLooper(), thread);
        }
        return createImageHandler;
    }

    private void showProcessDialog() {
        // Built once and not cancelable, so only dismissProcessDialog closes it. show() is skipped
        // while finishing, and its exceptions are swallowed.
        if (progressDialog == null && contextReference.get() != null) {
            progressDialog = new ProgressDialog(contextReference.get());
            progressDialog.setMessage(getString(R.string.quick_image_creating));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissProcessDialog() {
        // Does nothing if the dialog was never shown or the activity is finishing; exceptions from
        // dismiss are logged and ignored.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit changes anything; on cancel the original temp photo stays in
        // place.
        if (Constant.REQUEST_IMAGE_EDIT_VIEW == requestCode && RESULT_OK == resultCode) {
            String path = data.getStringExtra("image_edited_path");
            final File file = new File(path);
            if (file.exists()) {
                // Memory and disk caching are skipped so the view shows the file's current
                // contents.
                Glide.with(this).load(file.getAbsolutePath())
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                        .into(ivPhoto);
                // The old temp photo is discarded, and the edited file becomes the temp file. Its
                // bitmap is decoded with a 360 by 640 size argument, and this bitmap is what
                // createImage later saves.
                deleteTempPhotoFile();
                photoTempFile = file;
                photoBitmap = ImageUtils.getBitmapBySize(file.getAbsolutePath(), 360, 640);
            }
        }

    }

    /**
     * 将闪光灯模式转换为数据分析所用的值
     *
     * @param flashMode 闪光灯模式
     * @return 数据分析期望模式
     */
    private int getFlashModeForAnalysis(int flashMode) {
        // Maps auto to 1, off to 2 and on to 3; any other mode also maps to 2.
        if (flashMode == CameraView.FLASH_AUTO) {
            return 1;
        } else if (flashMode == CameraView.FLASH_ON) {
            return 3;
        } else if (flashMode == CameraView.FLASH_OFF) {
            return 2;
        } else {
            return 2;
        }
    }

    /**
     * 权限确认弹框
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        private static final String ARG_MESSAGE = "message";
        private static final String ARG_PERMISSIONS = "permissions";
        private static final String ARG_REQUEST_CODE = "request_code";
        private static final String ARG_NOT_GRANTED_MESSAGE = "not_granted_message";

        public static ConfirmationDialogFragment newInstance(@StringRes int message,
                                                             String[] permissions, int requestCode, @StringRes int notGrantedMessage) {
            // The values are kept in the fragment arguments, which the fragment keeps when it is
            // recreated, instead of in fields.
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MESSAGE, message);
            args.putStringArray(ARG_PERMISSIONS, permissions);
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putInt(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(args.getInt(ARG_MESSAGE))
                    .setPositiveButton(R.string.image_contract_allow,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String[] permissions = args.getStringArray(ARG_PERMISSIONS);
                                    if (permissions == null) {
                                        // A missing permissions array is treated as a programming
                                        // error.
                                        throw new IllegalArgumentException();
                                    }
                                    // The request is made on behalf of the host activity, so the
                                    // answer arrives in its onRequestPermissionsResult.
                                    ActivityCompat.requestPermissions(getActivity(),
                                            permissions, args.getInt(ARG_REQUEST_CODE));
                                }
                            })
                    .setNegativeButton(R.string.image_contract_ban,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Denying only shows a toast; the camera stays unstarted until
                                    // startCamera runs again.
                                    Toast.makeText(getActivity(), args.getInt(ARG_NOT_GRANTED_MESSAGE), Toast.LENGTH_SHORT).show();
                                }
                            })
                    .create();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageContractEvent event) {
        // Both close event types finish this screen; other types are ignored.
        if (event.type == ImageContractEvent.Type.CLOSE || event.type == ImageContractEvent.Type.CLOSE_WITHOUT_LIST) {
            finish();
        }
    }

    /**
     * Inner HandlerThread that also serves as its own Handler.Callback. It reaches the activity's
     * fields and methods, so it handles createImage results within this activity.
     */
    private class CreateImageHandlerThread extends HandlerThread implements Handler.Callback {

        public CreateImageHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            int isSaveSuccess = msg.what;
            final String path = (String) msg.obj;
            // The progress dialog is dismissed before any branch, so failure and success both
            // clear it.
            dismissProcessDialog();
            switch (isSaveSuccess) {
                case IMAGE_CREATE_FAILED:
                    if (contextReference.get() != null) {
                        ToastHelper.showShortToast(contextReference.get(), getString(R.string.image_contract_create_file_failed));
                    }
                    break;
                case AFTER_PHOTO_ACTION_SHOW_CONTRACT_IMG:
                    // The three shared lists are parallel and must grow together: the path, the
                    // album flag, and a 0 timestamp.
                    Variable.choosedImageList.add(path);
                    Variable.choosedImageFlagList.add(Constant.ImageListFlag.ALBUM_LIST);
                    Variable.choosedImageDatetimeList.add(0L);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Variable.imageTransferPresenter == null) {
                                Log.e(TAG, "ImageTransPresenter = null!!!!");
                                return;
                            }
                            // Starts the upload if the connected PC supports the upload animation
                            // or no presentation is playing. Otherwise it opens the image show
                            // screen.
                            boolean isSupportUploadAnim = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.IMAGE_TRANSFER_FOR_UPLOAD_ANIM);
                            if (isSupportUploadAnim) {
                                Variable.imageTransferPresenter.startImageUpload();
                            } else {
                                if (!ConstantUtils.PPT_PLAY_STATUS) {
                                    Variable.imageTransferPresenter.startImageUpload();
                                } else {
                                    Variable.imageTransferPresenter.startImageShowActivity();
                                }
                            }
                        }
                    });
                    break;
                case AFTER_PHOTO_ACTION_ADD_CONTRACT_IMG:
                    Intent intent = new Intent();
                    // Hands the saved gallery path back to the caller under "image_path" and
                    // closes the camera screen.
                    intent.putExtra("image_path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    }
}
