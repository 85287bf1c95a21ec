/*
 * Runs a pick-then-crop flow for an Activity. takePicture* starts the camera and pickImage* starts
 * a content picker, each with a request code that chooses circular or rectangular cropping. The
 * host activity must forward its onActivityResult here. That result's image URI goes to UCrop, and
 * the crop result comes back through onActivityResult again and is reported through OnResult. The
 * photo path and the crop options are static, so every instance shares them and the most recently
 * prepared mode wins.
 */
package com.nd.pptshell.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;

public class CroperHelper {

    private static final String Tag = "CroperHelper";
    public static final String JPEG_FILE_SUFFIX = ".jpg";

    private Activity mContext;
    private OnResult onResult;
    private Uri photoUri;

    /**
     * Set to 1:1 for circular crops and null for rectangular ones; ucrop only applies it when it
     * is non-null.
     */
    private PointF aspectRatio = null;
    private File mCacheDir;
    /**
     * Each request code both starts a source activity and selects the crop shape later in
     * beginCrop.
     */
    public static final int REQUEST_CODE_CAPTURE_RECT = 1458;
    public static final int REQUEST_CODE_CAPTURE_CYCLE = 1459;

    /**
     * Static, so the temp file path survives until the result arrives. It is set to "" when the
     * temp file can't be created, and onActivityResult falls back to it when the result carries no
     * data URI.
     */
    public static String mCurrentPhotoPath;
    /**
     * Rebuilt by initCycleOptions or initRectOptions before every crop; ucrop refuses to start
     * while it is null.
     */
    private static UCrop.Options options;//裁剪选项
    public static String IS_USE_NEW_VERSION = "IS_USE_NEW_VERSION";
    /**
     * Read from the source activity's result. When false, the crop runs in NewUCropActivity; when
     * true, UCrop starts its own activity.
     */
    public boolean isUseNewVersion;

    int mainColor; //主题颜色

    public CroperHelper(Activity activity) {
        this.mContext = activity;
        // A failed mkdirs is only logged; createTempFile in getImageFromCamera then throws and the
        // camera starts without an output file.
        mCacheDir = new File(FilePathUtils.TAKE_PHOTO_PATH);
        if (!mCacheDir.exists()){
            boolean mr = mCacheDir.mkdirs();
            if (!mr) {
                Log.e(Tag, "CroperHelper() mkdirs fail.");
            }
        }

        // Context.getColor(int) exists only from API 23, so older devices go through Resources.
        if (Build.VERSION.SDK_INT >= 23) {
            mainColor = mContext.getColor(R.color.plt_vd_transparent);
        } else {
            mainColor = mContext.getResources().getColor(R.color.plt_vd_transparent);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOnResult(OnResult onResult) {
        this.onResult = onResult;
    }

    /**
     * 裁剪回调
     */
    public interface OnResult {
        public void onSuccess(Uri uri);

        public void onFailure();

        public void onRephotograph();
    }

    public void takePictureCycle() {
        getImageFromCamera(REQUEST_CODE_CAPTURE_CYCLE);
    }

    public void takePictureRect() {
        getImageFromCamera(REQUEST_CODE_CAPTURE_RECT);
    }

    public void pickImageRect() {
        pickImageFromAblum(REQUEST_CODE_CAPTURE_RECT);
    }

    public void pickImageCycle() {
        pickImageFromAblum(REQUEST_CODE_CAPTURE_CYCLE);
    }

    /**
     * 打开相册取照片
     */
    private void pickImageFromAblum(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mContext.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, OptionsInterface optionsInterface) {
        // Cancelled results, and failed camera or album results, are dropped here with no callback.
        if (resultCode != Activity.RESULT_OK
                && !(requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR)) {
            return;
        }
        // Crop results, including UCrop.RESULT_ERROR, go to handleCrop; camera and album results
        // start a crop.
        if (requestCode == UCrop.REQUEST_CROP) {
            handleCrop(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_CODE_CAPTURE_RECT || requestCode==REQUEST_CODE_CAPTURE_CYCLE) {
            if (data!=null){
                isUseNewVersion = data.getBooleanExtra(IS_USE_NEW_VERSION,false);
            }
            Log.d(Tag, "onActivityResult mCurrentPhotoPath: " + mCurrentPhotoPath + " result: " + data + " result.getData(): " + (data != null ? data.getData() : null));
            // The source is chosen as follows. With a saved photo path and no data URI, the temp
            // file is cropped; otherwise the returned URI wins. Without a saved path, the crop
            // needs a result intent.
            if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                if (data == null || data.getData() == null) {
                    beginCrop(Uri.fromFile(new File(mCurrentPhotoPath)), requestCode, optionsInterface);
                } else {
                    beginCrop(data.getData(), requestCode, optionsInterface);
                }
            } else {
                if (data != null) {
                    beginCrop(data.getData(), requestCode, optionsInterface);
                }
            }
        }
    }

    private void getImageFromCamera(int requestCode) {
        // The temp name is "avater_" plus the current milliseconds; createTempFile adds its own
        // characters and the .jpg suffix.
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = null;
        String tempFileName = "avater_" + String.valueOf(System.currentTimeMillis());
        try {
            file = File.createTempFile(tempFileName, JPEG_FILE_SUFFIX, mCacheDir);
            mCurrentPhotoPath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentPhotoPath = "";
        }

        if (file != null && file.exists()) {
            //兼容android7.0 使用共享文件的形式
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(App.context(), String.format("%s.fileprovider",
                        App.context().getPackageName()), file);
                getImageByCamera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(file);
            }
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        // The camera starts even when no temp file exists; it then gets no EXTRA_OUTPUT.
        mContext.startActivityForResult(getImageByCamera, requestCode);
    }

    /**
     * 处理裁剪结果
     */
    private void handleCrop(int requestCode, int resultCode, Intent result) {
        // A null output URI leads to onRephotograph and a non-null one to onSuccess. Any other
        // result code leads to onFailure. Every callback is skipped while onResult is null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(result);
                if (onResult != null) {
                    if (resultUri == null) {
                        onResult.onRephotograph();
                    } else {
                        onResult.onSuccess(resultUri);
                    }
                }
            }
        } else {
            if (onResult != null) {
                onResult.onFailure();
            }
        }
    }

    private void beginCrop(Uri source, int requestCode) {
        beginCrop(source, requestCode, null);
    }

    private void beginCrop(Uri source, final int requestCode, OptionsInterface optionsInterface) {
        Log.d(Tag, "beginCrop source: " + source + " requestCode: " + requestCode);
        // Every crop writes to this one fixed file, so each result replaces the previous one.
        File destination = new File(FilePathUtils.HEAD_SCULPTURE_PATH);
        try {
            if (!destination.exists()) {
                boolean mr = destination.createNewFile();
                if (!mr) {
                    Log.e(Tag, "beginCrop() createNewFile fail");
                }
            }

            Uri destinationUri = Uri.fromFile(destination);
            // The defaults are built first and then handed to optionsInterface, so the caller's
            // settings override them.
            if (requestCode == REQUEST_CODE_CAPTURE_CYCLE) {
                initCycleOptions();
            } else {
                initRectOptions();
            }
            if (optionsInterface != null) {
                optionsInterface.initOtherOptions(options);
            }
            ucrop(mContext, source, destinationUri);
        } catch (IOException e) {
            e.printStackTrace();
            if (onResult != null) {
                onResult.onFailure();
            }
        }
    }

    /**
     * @param context         上下文
     * @param sourceUri       源文件地址
     * @param destinationUri  目标文件地址
     */
    private void ucrop(Activity context, Uri sourceUri, Uri destinationUri) {
        Log.d(Tag,"ucrop sourceUri: "+sourceUri+" destinationUri: "+destinationUri+" isUseNewVersion: "+isUseNewVersion);
        if (options==null){
            ToastHelper.showShortToast(context, context.getString(R.string.pick_photo_error));
            Log.i(Tag,"options为空");
            return;
        }
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop.withOptions(options);
        if (aspectRatio != null) {
            uCrop.withAspectRatio(aspectRatio.x, aspectRatio.y);
        }
        // The crop intent is retargeted to NewUCropActivity with its extras kept. Its request code
        // stays REQUEST_CROP, so the result still reaches handleCrop.
        if (!isUseNewVersion){
            Intent intent = uCrop.getIntent(context);
            intent.setClass(context, NewUCropActivity.class);
            context.startActivityForResult(intent, UCrop.REQUEST_CROP);
        }else{
            uCrop.start(context);
        }


    }

    private void initCycleOptions() {
        // Circular mode uses a fixed 1:1 ratio and a dimmed circle, with no frame or grid drawn.
        aspectRatio = new PointF(1.0f, 1.0f);

        options = new UCrop.Options();
        options.setCircleDimmedLayer(true);// 设置圆形裁剪窗口
        options.setHideBottomControls(true);//隐藏底部控件
        options.setShowCropFrame(false);// 设置是否显示裁剪边框true为方形边框
        options.setShowCropGrid(false);// 设置是否显示裁剪网格

        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE);
        options.setToolbarColor(mainColor);
        options.setStatusBarColor(mainColor);
    }

    private void initRectOptions() {
        // Clears any ratio left by an earlier circular crop, since these fields are shared.
        aspectRatio = null;
        options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);
        options.setHideBottomControls(true);//隐藏底部控件
        options.setToolbarColor(mainColor);
        options.setStatusBarColor(mainColor);
    }

}
