/*
 * Shows a photo with a mask overlay so it can be edited and then sent for text recognition.
 * initData clears the cache and loads the image, and the first load writes the shown bitmap to the
 * edit file before the controls are enabled. Rotate and select-area open other pages on that edit
 * file, and onActivityResult reloads the image and mask from their save paths. Recognize merges
 * image and mask, checks the network and the remaining count, and starts OCR; success opens the
 * text page, while failure re-checks the count to offer a retry or a no-times dialog.
 * mRunningOcrTaskId carries the live task id so onDestroy can cancel it.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.service.ImageEditService;
import com.nd.pptshell.ocr.service.OcrService;
import com.nd.pptshell.ocr.service.OcrServiceSdpImpl;
import com.nd.pptshell.ocr.service.OcrTimesLimitServiceImpl;
import com.nd.pptshell.ocr.ui.view.ScanLineView;
import com.nd.pptshell.ocr.ui.view.crop.CropImageView;
import com.nd.pptshell.ocr.ui.view.crop.TransformImageView;
import com.nd.pptshell.ocr.utils.ImageUtil;
import com.nd.pptshell.ocr.utils.NetworkUtil;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图像编辑页面
 */
public class ImageEditActivity extends BaseImageEditActivity implements View.OnClickListener {

    private CropImageView mIvImage; // 编辑的图片
    private CropImageView mIvMask; // 涂鸦遮罩
    private TextView mTvRotate;
    private TextView mTvSelectArea;
    private TextView mTvRecognize;
    private ScanLineView mVScanLine;
    private LinearLayout mLlResidue;
    private TextView mTvResidue;
    private ImageView mIvBack;

    /**
     * Set to this activity in initData and cast to Activity when starting child pages and dialogs.
     */
    private Context mContext;
    /**
     * Main-thread handler used to return from the save thread; its pending posts are cleared in
     * onDestroy.
     */
    private Handler mMainHandler;
    private ImageEditService mEditImageService; // 服务
    /**
     * Start of the current recognize attempt in whole seconds, shared with the limit service and
     * every published event.
     */
    private long mBeginTime;
    /**
     * Created lazily on the first startOcr call and reused for later attempts and cancellation.
     */
    private OcrService mOcrService;
    /**
     * Set by onTaskIdReturn and cleared on success or failure, so a non-empty value means a task
     * is in flight.
     */
    private String mRunningOcrTaskId; // 正在执行的OCR任务ID
    private OcrTimesLimitServiceImpl mOcrTimesLimitService;
    /**
     * Built on first use and shown again on later failures.
     */
    private Dialog mRetryDialog;

    /**
     * 启动本页面
     *
     * @param context   上下文
     * @param imagePath 当前编辑的图片路径，不为空
     */
    public static void start(Context context, String imagePath) {
        // Rejects bad arguments before any intent is built.
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }

        if (TextUtils.isEmpty(imagePath)) {
            throw new IllegalArgumentException("imagePath must be not null.");
        }

        Intent intent = new Intent(context, ImageEditActivity.class);
        // The path travels as the image_path extra.
        intent.putExtra("image_path", imagePath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ocr_activity_image_edit;
    }

    @Override
    protected void initView() {
        // Black status bar to match the dark editing page.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        mIvImage = (CropImageView) findViewById(R.id.iv_image);
        mIvMask = (CropImageView) findViewById(R.id.iv_mask);
        mTvRotate = (TextView) findViewById(R.id.tv_rotate);
        mTvSelectArea = (TextView) findViewById(R.id.tv_select_area);
        mTvRecognize = (TextView) findViewById(R.id.tv_recognize);
        mVScanLine = (ScanLineView) findViewById(R.id.v_scan_line);
        mLlResidue = (LinearLayout) findViewById(R.id.ll_residue);
        mTvResidue = (TextView) findViewById(R.id.tv_residue);
        mIvBack = (ImageView) findViewById(R.id.iv_back);

        // 扫描线尺寸跟随图片显示尺寸
        mIvImage.setCropBoundsChangeListener(new CropImageView.CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                // The listener can fire before a bitmap is set, so sizing waits for one.
                if (mIvImage.getViewBitmap() != null) {
                    // Scan line matches the scaled image, e.g. a 1000x800 bitmap at scale 0.5
                    // gives 500x400.
                    int bitmapWidth = (int) (mIvImage.getViewBitmap().getWidth() * mIvImage.getCurrentScale());
                    int bitmapHeight = (int) (mIvImage.getViewBitmap().getHeight() * mIvImage.getCurrentScale());
                    mVScanLine.setSize(bitmapWidth, bitmapHeight);
                }
            }
        });

        // 加载完成后调整比例并保存编辑图片
        mIvImage.setTransformImageListener(new TransformImageView.SimpleTransformImageListener() {
            @Override
            public void onLoadComplete(int bitmapWidth, int bitmapHeight) {
                // Crop ratio follows the bitmap, e.g. 1200x900 gives 1.333, so the whole image
                // stays in view.
                mIvImage.setTargetAspectRatio(bitmapWidth * 1.0f / bitmapHeight);
                // Saving is skipped when the edit file already exists, so reloads in
                // onActivityResult, which load that file itself, don't overwrite it.
                saveResImageWhenFirstLoad();
            }
        });

        // 遮罩加载完成后调整比例
        mIvMask.setTransformImageListener(new TransformImageView.SimpleTransformImageListener() {
            @Override
            public void onLoadComplete(int bitmapWidth, int bitmapHeight) {
                mIvMask.setTargetAspectRatio(bitmapWidth * 1.0f / bitmapHeight);
            }
        });

        mIvBack.setOnClickListener(this);
        mTvRotate.setOnClickListener(this);
        mTvSelectArea.setOnClickListener(this);
        mTvRecognize.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mContext = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        mEditImageService = new ImageEditService();
        mOcrTimesLimitService = new OcrTimesLimitServiceImpl();
        // 初始加载
        loadResImage();
    }

    @Override
    public void onClick(View view) {
        // Back closes this page and reopens the camera page rather than just returning.
        if (view == mIvBack) {
            finish();
            CameraActivity.start(mContext);
        } else if (view == mTvRotate) {
            // Child pages work on the saved edit file, not the original path; their result arrives
            // in onActivityResult.
            String editImagePath = mEditImageService.getEditImageSavePath(mContext);
            ImageRotateActivity.start((Activity) mContext, editImagePath);
        } else if (view == mTvSelectArea) {
            String editImagePath = mEditImageService.getEditImageSavePath(mContext);
            ImageScratchActivity.start((Activity) mContext, editImagePath);
        } else if (view == mTvRecognize) {
            // Controls stay disabled while merging so a second tap can't start a parallel request.
            setEnabled(false);
            // Image and mask are merged into one bitmap first; only a merged bitmap goes on to the
            // count check.
            mEditImageService.combineBitmap(mIvImage.getViewBitmap(), mIvMask.getViewBitmap(),
                    new ImageEditService.OnBitmapCombineCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            startOcrIfHaveTimes(bitmap);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            onOcrFailure();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image and mask load in separate try blocks so a failed image load still lets the mask
        // load.
        if (resultCode == Activity.RESULT_OK) {
            File imageFile = new File(mEditImageService.getEditImageSavePath(mContext));
            File maskFile = new File(mEditImageService.getMaskImageSavePath(mContext));
            try {
                if (imageFile.exists()) {
                    // The same file serves as input and output URI, so the view reads and writes
                    // the edit file.
                    mIvImage.setImageUri(Uri.fromFile(imageFile), Uri.fromFile(imageFile));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (maskFile.exists()) {
                    mIvMask.setImageUri(Uri.fromFile(maskFile), Uri.fromFile(maskFile));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_ERROR) {
            Toast.makeText(mContext, R.string.orc_edit_image_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts such as the re-enable after saving, so they never touch a destroyed
        // page.
        mMainHandler.removeCallbacksAndMessages(null);
        // Asks the service to cancel the task whose id was last reported, only if one is recorded.
        if (!TextUtils.isEmpty(mRunningOcrTaskId) && mOcrService != null) {
            mOcrService.cancel(mRunningOcrTaskId);
        }
    }

    private void setEnabled(boolean enabled) {
        // The back button is left out, so leaving the page always works while other actions are
        // locked.
        setClickable(enabled);
        mTvRotate.setEnabled(enabled);
        mTvSelectArea.setEnabled(enabled);
        mTvRecognize.setEnabled(enabled);
    }

    /**
     * 加载图片
     */
    private void loadResImage() {
        // Both views are cleared and controls disabled until the save after load re-enables them.
        setEnabled(false);
        mIvMask.setImageBitmap(null);
        mIvImage.setImageBitmap(null);
        // The load runs in the callback given to deleteCacheFile, after the cache deletion.
        mEditImageService.deleteCacheFile(mContext, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mImagePath)) {
                    try {
                        // Loads from mImagePath, which is not declared in this class, and writes
                        // output to the edit save path.
                        mIvImage.setImageUri(Uri.fromFile(new File(mImagePath)),
                                Uri.fromFile(new File(mEditImageService.getEditImageSavePath(mContext))));
                    } catch (Exception e) {
                        // A load failure marks the result as an error and closes the page.
                        setResultError(e);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 第一次加载图片，需要先保存一份作为编辑图片
     */
    private void saveResImageWhenFirstLoad() {
        final String editPath = mEditImageService.getEditImageSavePath(mContext);
        final Bitmap scaleBitmap = mIvImage.getViewBitmap();
        // Saves only on a first load: no edit file yet and a bitmap already decoded.
        if (!new File(editPath).exists() && scaleBitmap != null) {
            new Thread() {
                @Override
                public void run() {
                    // Full-quality JPEG written off the main thread so large bitmaps don't block
                    // the UI.
                    ImageUtil.saveBitmap(scaleBitmap, Bitmap.CompressFormat.JPEG, 100, editPath);
                    // View changes must run on the main thread, hence the post through the main
                    // handler.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setEnabled(true);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 如果有识别次数就开始，没有则显示没有次数提示
     *
     * @param bitmap 识别图片
     */
    private void startOcrIfHaveTimes(final Bitmap bitmap) {
        // Seconds, not milliseconds, e.g. 1700000000123 ms becomes 1700000000.
        mBeginTime = System.currentTimeMillis() / 1000L;
        mOcrTimesLimitService.setBeginTime(mBeginTime);
        // Offline: restore the controls and show the tip without calling the count service.
        if (!NetworkUtil.isNetConnected(mContext)) {
            setEnabled(true);
            showNetworkDisconnectTips();
        } else {
            // The count is fetched on an io thread and delivered on the main thread, where views
            // are updated.
            mOcrTimesLimitService.getTimes().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                    // nothing
                }

                @Override
                public void onError(Throwable e) {
                    setEnabled(true);
                    String toast = getString(R.string.ocr_network_error);
                    showToast(toast);
                    publishEvent(false, toast);
                }

                @Override
                public void onNext(Integer times) {
                    // Controls re-enable here; startOcr disables them again right away when a use
                    // remains.
                    setEnabled(true);
                    // Zero or negative counts block recognition and show the no-times tip.
                    if (times <= 0) {
                        mOcrTimesLimitService.showHaveNoTimesTips(mContext);
                    } else {
                        startOcr(bitmap);
                        // The count fetched before this use is passed on; updateResidueTimes
                        // subtracts the one being used.
                        updateResidueTimes(times);
                    }
                }
            });
        }
    }

    /**
     * 执行文字识别
     *
     * @param bitmap 要识别的图片
     */
    private void startOcr(final Bitmap bitmap) {
        setEnabled(false);
        if (mOcrService == null) {
            mOcrService = new OcrServiceSdpImpl();
        }
        // The scan animation runs until onOcrSuccess or onOcrFailure stops it.
        mVScanLine.startScan();
        getOcrDependency().onStartOcr();
        mOcrService.recognize(bitmap, new OcrService.Callback() {
            @Override
            public void onTaskIdReturn(String taskId) {
                // Stored so onDestroy can cancel a task still running when the page closes.
                mRunningOcrTaskId = taskId;
            }

            @Override
            public void onSuccess(String text) {
                mRunningOcrTaskId = null;
                // An empty result is handled as a failure, leading to the retry or no-times
                // choice.
                if (!TextUtils.isEmpty(text)) {
                    onOcrSuccess(text);
                } else {
                    onOcrFailure();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // onOcrFailure clears the task id, so it is not cleared here.
                onOcrFailure();
            }
        });
    }

    /**
     * 显示网络断开提示
     */
    private void showNetworkDisconnectTips() {
        String toast = getString(R.string.ocr_not_network_tips);
        showToast(toast);
        publishEvent(false, toast);
    }

    /**
     * 显示重试弹窗
     */
    private void showRetryDialog() {
        String msg = getString(R.string.ocr_not_recognize_text);
        // setCancelable is applied on every show, so the dialog can only be closed through its
        // buttons.
        if (mRetryDialog == null) {
            mRetryDialog = new DialogBuilder(this)
                    .setButtonOrientation(LinearLayout.HORIZONTAL)
                    .setContent(msg)
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return getString(R.string.ocr_dlg_back);
                        }

                        @Override
                        public boolean isDefault() {
                            return false;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // Back reloads the original image, which clears the cache and so drops
                            // earlier edits.
                            loadResImage();
                        }
                    })
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return getString(R.string.ocr_dlg_retry);
                        }

                        @Override
                        public boolean isDefault() {
                            return true;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // Retry replays the recognize click, so image and mask are merged
                            // again and the count re-checked.
                            mTvRecognize.performClick();
                        }
                    })
                    .build();
        }
        mRetryDialog.setCancelable(false);
        mRetryDialog.show();
        publishEvent(false, msg);
    }

    /**
     * 扣减一次识别次数，剩余次数小于等于5次时显示剩余识别次数
     *
     * @param times 识别次数
     */
    private void updateResidueTimes(Integer times) {
        // times is the count before this use, e.g. 5 shows 4 remaining; counts above 5 leave the
        // banner hidden.
        if (times <= 5) {
            mLlResidue.setVisibility(View.VISIBLE);
            mTvResidue.setText(getString(R.string.ocr_residue_times, Integer.toString(times - 1)));
        }
        // Stores the decremented count; the response and any error are ignored, so the OCR goes on
        // either way.
        mOcrTimesLimitService.setTimes(times - 1).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ObjectDataResponse>() {
                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // nothing
                    }

                    @Override
                    public void onNext(ObjectDataResponse objectDataResponse) {
                        // nothing
                    }
                });
    }

    /**
     * 识别成功，关闭本页面并启动结果处理页面
     *
     * @param text 识别文字结果
     */
    private void onOcrSuccess(String text) {
        publishEvent(true, "");
        setEnabled(true);
        mLlResidue.setVisibility(View.GONE);
        mVScanLine.stopScan();
        // Finishes before opening the text page, so the result page replaces this one.
        finish();
        TextHandleActivity.start(mContext, text);
    }

    /**
     * 识别失败逻辑
     */
    private void onOcrFailure() {
        // Controls, banner and scan line are reset before the follow-up dialog decides what comes
        // next.
        setEnabled(true);
        mLlResidue.setVisibility(View.GONE);
        mVScanLine.stopScan();
        mRunningOcrTaskId = null;
        // Offline shows the network tip; online, the count decides between the no-times dialog and
        // the retry dialog.
        if (!NetworkUtil.isNetConnected(mContext)) {
            showNetworkDisconnectTips();
        } else {
            mOcrTimesLimitService.getTimes().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            // nothing
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Controls were already re-enabled at the top, so only the tip and the
                            // event are needed here.
                            String toast = getString(R.string.ocr_network_error);
                            showToast(toast);
                            publishEvent(false, toast);
                        }

                        @Override
                        public void onNext(Integer times) {
                            if (times <= 0) {
                                mOcrTimesLimitService.showHaveNoTimesDialog((Activity) mContext);
                            } else {
                                showRetryDialog();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the back button path: finish and reopen the camera page.
        mIvBack.performClick();
    }

    /**
     * 上报识别结果事件
     *
     * @param isSuccess 是否成功
     * @param toast     提示语
     */
    private void publishEvent(boolean isSuccess, String toast) {
        // The event code is 1 for success and 2 for failure, with the message and the attempt's
        // start time.
        getOcrDependency().onRecognizeImage(isSuccess ? 1 : 2, toast, mBeginTime);
    }
}
