/*
 * Loads the image named by the "image_edit_path" extra as a screen-sized bitmap, lets the user
 * rotate it in 90-degree steps or crop it with UCrop through CroperHelper, and on confirm saves
 * the result to the media store and returns its file path to the caller. Rotation always starts
 * from rotateBitmap, which only a crop replaces; operateBitmap is the version shown and saved, and
 * degree is its angle from rotateBitmap. isEditImage decides whether confirming saves or just
 * closes. Saving runs on a lazily created HandlerThread, whose callback sets the result and
 * finishes.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.crop.CroperHelper;
import com.nd.pptshell.crop.OptionsInterface;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.utils.SystemBarCompat;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.CustomTitleBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 合同照片编辑页面，完成照片文件的保存，只做了裁剪和旋转。
 */
public class ImageContractEditActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    private final String IMAGE_NAME_HEAD = "CONTRACT_";

    /**
     * Each tap on rotate adds this many degrees to degree.
     */
    private static final int RIGHT_ANGLE = 90;

    /**
     * When degree reaches this value it wraps to 0, so degree only takes 0, 90, 180 or 270.
     */
    private static final int ROUND_ANGLE = 360;

    private CustomTitleBar titleBar;

    private ImageView ivOperateImg;

    private ImageView ivCrop;

    private ImageView ivRotate;

    protected CroperHelper croperHelper;

    /**
     * Clockwise angle of operateBitmap relative to rotateBitmap; reset to 0 after a crop because
     * the cropped bitmap becomes the new base.
     */
    private int degree;

    private String sourceRealPath;

    private Uri uri;

    /**
     * First decode of the source, scaled to the device width; kept only when no screen-adapted
     * bitmap could be made.
     */
    private Bitmap sourceBitmap;

    /**
     * Base image for rotations; replaced by the decoded crop output after each successful crop.
     */
    private Bitmap rotateBitmap;

    /**
     * Image currently displayed, cropped and saved; the same object as rotateBitmap whenever
     * degree is 0.
     */
    private Bitmap operateBitmap;

    private ProgressDialog progressDialog;

    /**
     * Media store copy made just before cropping; deleted after the crop result arrives and again
     * in onDestroy.
     */
    private Uri cropTempFileUri;

    /**
     * Entry page reported with analytics events, 1 when the extra is absent.
     */
    private int entryPageIndex;

    /**
     * Set by a rotation or a successful crop; when false, confirming finishes without setting a
     * result.
     */
    private boolean isEditImage;

    /**
     * Created on first save by getBackgroundHandler; its looper is quit in onDestroy.
     */
    private Handler mBackgroundHandler;

    /**
     * Weak reference checked by the background save task.
     */
    private Reference<Context> contextReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contextReference = new WeakReference<>(this);
        // initData must run before initUI, because initUI displays rotateBitmap.
        initData();
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.activity_image_contract_edit);

        SystemBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.black));

        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        ivOperateImg = (ImageView) findViewById(R.id.iv_image_contract_operate_img);
        ivCrop = (ImageView) findViewById(R.id.iv_image_contract_operate_crop);
        ivRotate = (ImageView) findViewById(R.id.iv_image_contract_operate_rotate);

        titleBar.setRightTitleColor(ContextCompat.getColorStateList(this,
                R.color.selector_image_contract_green_text_btn));
        titleBar.setRightTitleSize(19.0F);
        ivOperateImg.setImageBitmap(rotateBitmap);
        ivCrop.setOnClickListener(this);
        ivRotate.setOnClickListener(this);
        titleBar.setOnClickRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataAnalysisHelper.getInstance().eventImageTransferImageEditInPhoto(2,
                        1, sourceRealPath);
                // Disabled at once so repeated taps cannot start more than one save while the
                // dialog is coming up.
                titleBar.setRightTitleClickable(false);
                if (isEditImage) {
                    showProcessDialog();
                    createImage();
                } else {
                    finish();
                }
            }
        });
        initCrop();
    }

    private void initData() {
        sourceRealPath = getIntent().getStringExtra("image_edit_path");
        entryPageIndex = getIntent().getIntExtra("image_edit_page_index",
                1);
        uri = Uri.fromFile(new File(sourceRealPath));
        try {
            // finish() only schedules closing, so on IOException the steps below still run with
            // sourceBitmap null.
            sourceBitmap = ImageUtils.getPointScaleBitmapForUri(this, uri, DeviceUtil.getWidth(this));
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.showShortToast(this, R.string.quick_image_choose_exception);
            finish();
        }
        // Prefers the screen-adapted bitmap from the path and falls back to the scaled decode when
        // that returns null or the path is empty.
        if (!TextUtils.isEmpty(sourceRealPath)) {
            rotateBitmap = ImageUtils.getAdapterScreenBitmap(this, sourceRealPath);
            if (rotateBitmap == null) {
                rotateBitmap = sourceBitmap;
            }
        } else {
            rotateBitmap = sourceBitmap;
        }
        // Recycles the first decode only when it is a different object from rotateBitmap, so the
        // bitmap to be displayed is never recycled here.
        if (rotateBitmap != sourceBitmap && sourceBitmap != null
                && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        operateBitmap = rotateBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The crop button is disabled when tapped; returning from the crop screen makes it
        // tappable again.
        ivCrop.setClickable(true);
    }

    private void initCrop() {
        croperHelper = new CroperHelper(this);
    }

    private void beginCrop(Uri bit) {
        if (croperHelper != null) {
            Intent intent = new Intent();
            intent.setData(bit);
            // Passes the URI to CroperHelper as if it were a result with request code 1458 and
            // RESULT_OK, with UCrop styled in black, free-form cropping enabled and custom toolbar
            // icons; the crop outcome is handled in onActivityResult under UCrop.REQUEST_CROP.
            croperHelper.onActivityResult(
                    1458,
                    RESULT_OK, intent, new OptionsInterface() {
                        @Override
                        public void initOtherOptions(UCrop.Options options) {
                            options.setStatusBarColor(Color.BLACK);
                            options.setToolbarColor(Color.BLACK);
                            options.setToolbarTitle(getString(R.string.image_contract_pic_edit));
                            options.setFreeStyleCropEnabled(true);
                            options.setToolbarCropDrawable(R.drawable.ic_image_contract_crop_complete_selector);
                            options.setToolbarCancelDrawable(R.drawable.ic_image_contract_crop_cancel_selector);
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_image_contract_operate_crop) {
            DataAnalysisHelper.getInstance().eventImageTransferImageEditOperate(
                    2, entryPageIndex, sourceRealPath);
            ivCrop.setClickable(false);

            //旋转后的图片执行裁剪操作，所以需要保存一份旋转后的图片，这样才能和裁剪uri对应上
            String path;

            // When degree is 0 both fields refer to the same bitmap, so either branch saves what
            // is on screen into the media store.
            if (degree != 0) {
                path = FileUtils.insertImage(getContentResolver(), operateBitmap, null, null);
            } else {
                path = FileUtils.insertImage(getContentResolver(), rotateBitmap, null, null);
            }

            if (!TextUtils.isEmpty(path)) {
                cropTempFileUri = Uri.parse(path);
            } else {
                // If the store insert fails, cropping falls back to the original file, which does
                // not include any rotation.
                cropTempFileUri = uri;
            }
            if (cropTempFileUri == null) {
                ToastHelper.showShortToast(this, R.string.quick_image_crop_exception);
            } else {
                // Reference comparison: true only when the fallback above was taken, so the user
                // is told rotation was lost.
                if (cropTempFileUri == uri) {
                    ToastHelper.showShortToast(this, R.string.quick_rotate_image_crop_failed);
                }
                beginCrop(cropTempFileUri);
            }
        } else if (i == R.id.iv_image_contract_operate_rotate) {
            DataAnalysisHelper.getInstance().eventImageTransferImageEditOperate(
                    1, entryPageIndex, sourceRealPath);
            isEditImage = true;
            rotateBitmap();
            ivOperateImg.setImageBitmap(operateBitmap);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onPause unregisters and onStart can run again, so the check keeps registration from
        // being repeated while already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Switch2UnConnectModeEvent event) {
        finish();
    }

    /**
     * 旋转图片 总共有4个角度：0;90;180;270，超过360度又重复了，不是360常数倍的则用指定bitmap旋转，效果上是一致的
     */
    private void rotateBitmap() {
        // Example: taps from 0 give 90, 180, 270, then 360, which wraps to 0 and shows
        // rotateBitmap unchanged; each rotated bitmap is made from rotateBitmap by the full angle,
        // not from the previous result.
        degree += RIGHT_ANGLE;
        if (degree == ROUND_ANGLE) {
            degree = 0;
            operateBitmap = rotateBitmap;
        } else {
            operateBitmap = ImageUtils.rotateBitmapByDegress(rotateBitmap, degree, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                Uri resultUri = UCrop.getOutput(data);
                int imageWidth = UCrop.getOutputImageWidth(data);
                int imageHeight = UCrop.getOutputImageHeight(data);
                try {
                    // Ratio of cropped area to pre-crop area, e.g. a 500x400 crop of a 1000x800
                    // bitmap gives 200000 / 800000 = 0.25.
                    double scale = ((imageWidth * imageHeight) * 1.0) /
                            ((operateBitmap.getWidth() * operateBitmap.getHeight()) * 1.0);
                    DataAnalysisHelper.getInstance().eventImageTransferImageCropOperate(scale, 2,
                            entryPageIndex, sourceRealPath);
                    // The decoded crop output becomes both the base and the displayed image.
                    rotateBitmap =operateBitmap = ImageUtils.getPointScaleBitmapForUri(this, resultUri, DeviceUtil.getWidth(this));
                    ivOperateImg.setImageBitmap(rotateBitmap);
                    isEditImage = true;
                    degree = 0;//裁剪后角度都是基于裁剪的图片
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastHelper.showShortToast(this, R.string.quick_image_crop_exception);
                }
            } else {//裁剪操作放弃
                // A null intent is taken as a cancelled crop and reported with scale 0.0.
                DataAnalysisHelper.getInstance().eventImageTransferImageCropOperate(0.0, 1,
                        entryPageIndex, sourceRealPath);
            }
            // Runs whether the crop succeeded, failed or was cancelled.
            deleteTempCropFile();
        }

    }

    private void deleteTempCropFile() {
        if (cropTempFileUri != null &&
                !TextUtils.isEmpty(cropTempFileUri.getEncodedPath())) {
            File file = FileUtils.getFileByUri(this, cropTempFileUri);
            if (file != null && file.exists()) {
                ContentResolver cr = getContentResolver();
                // Removes the media store row matching the file path; when no row matched, the
                // file is deleted directly. Once the file is gone, a repeated call does nothing.
                int r = cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
                if (r == 0) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three bitmap fields can refer to the same object, so each one is recycled only if it
        // has not already been recycled through another field.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
        if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
            rotateBitmap.recycle();
        }
        rotateBitmap = null;
        if (operateBitmap != null && !operateBitmap.isRecycled()) {
            operateBitmap.recycle();
        }
        operateBitmap = null;

        if (mBackgroundHandler != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // quitSafely (API 18 and up) still handles messages already due, while quit drops
                // all pending messages.
                mBackgroundHandler.getLooper().quitSafely();
            } else {
                mBackgroundHandler.getLooper().quit();
            }
            mBackgroundHandler = null;
        }

        deleteTempCropFile();
    }

    private void showProcessDialog() {
        // Created once and reused; indeterminate and not cancelable so the user waits for the save
        // to finish.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.quick_image_creating));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // Shown only when not already showing and the activity is not finishing.
        if (progressDialog != null && !progressDialog.isShowing()
                && !isFinishing()) {
            progressDialog.show();
        }
    }

    private void dismissProcessDialog() {
        if (progressDialog != null && progressDialog.isShowing()
                && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 生成保存图片
     */
    private void createImage() {
        final Handler handler = getBackgroundHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the save when the activity has already been garbage-collected.
                if (contextReference.get() != null) {
                    FileUtils.createSystemPicDir();
                    String path = FileUtils.insertImage(
                            getContentResolver(),
                            operateBitmap,
                            null, null);
                    Message message = Message.obtain();
                    if (!TextUtils.isEmpty(path)) {
                        // The media store returns a content URI string; it is converted to an
                        // absolute file path, which is what the caller receives.
                        message.obj = FileUtils.getFileByUri(contextReference.get(), Uri.parse(path)).getAbsolutePath();
                        message.what = 1;
                    } else {
                        message.what = 0;
                    }
                    // Sent to the same handler, so the result is handled by the handler's
                    // callback, CreateImageHandlerThread.handleMessage.
                    handler.sendMessage(message);
                }
            }
        });
    }

    private Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            CreateImageHandlerThread handlerThread = new CreateImageHandlerThread("create_image");
            handlerThread.start();
            // The thread is both the looper owner and the Handler.Callback, so plain messages go
            // to its handleMessage while posted Runnables run directly.
            mBackgroundHandler = new Handler(handlerThread.getLooper(), handlerThread);
        }
        return mBackgroundHandler;
    }

    private class CreateImageHandlerThread extends HandlerThread implements Handler.Callback {

        public CreateImageHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // what is 1 with the saved path in obj on success, 0 when the store insert gave no
            // path.
            int isSaveSuccess = msg.what;
            dismissProcessDialog();
            switch (isSaveSuccess) {
                case 0:
                    if (contextReference.get() != null) {
                        ToastHelper.showShortToast(contextReference.get(),
                                getString(R.string.image_contract_create_file_failed));
                    }
                    break;
                case 1:
                    String path = (String) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("image_edited_path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
            // Returning true marks the message as handled, so Handler.handleMessage is not called.
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so the exit event is recorded while the activity is
        // already finishing.
        DataAnalysisHelper.getInstance().eventImageTransferImageEditInPhoto(3,
                entryPageIndex, sourceRealPath);
    }
}
