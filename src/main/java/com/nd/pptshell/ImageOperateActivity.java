/*
 * Lets the user rotate or crop a picked image, then writes it to a JPEG file and hands it to
 * QuickTransferNewCommand for upload. initData accepts either a Bitmap or a Uri and prepares the
 * bitmap shown on screen. The complete button sends an upload request and starts the transfer
 * either when an INSERT_ENABLE event with data 1 arrives or when a 2-second timer fires, whichever
 * comes first. hasTransfer keeps the event from starting a second transfer. The JPEG is written on
 * a worker thread, whose result returns to the main thread through UploadHandler, which then
 * starts the upload.
 */
package com.nd.pptshell;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.pptshell.command.QuickTransferNewCommand;
import com.nd.pptshell.event.QuickTransferControlEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.RealPathUtil;
import com.nd.pptshell.util.ToastHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageOperateActivity extends BaseActivity implements View.OnClickListener
{
    private final String TAG = getClass().getSimpleName();
    private static final int RIGHT_ANGLE = 90;
    private static final int ROUND_ANGLE = 360;

    private ImageView ivOperateImg;
    private ImageView ivComplete;
    private ImageView ivCancel;
    private ImageView ivCrop;
    private ImageView ivRotate;

    private Uri uri;
    private String sourceRealPath;
    /**
     * Total clockwise rotation applied to rotateBitmap; always 0, 90, 180 or 270.
     */
    private int degree;

    /**
     * sourceBitmap is the loaded input, and rotateBitmap is the unrotated display copy.
     * operateBitmap is rotateBitmap turned by degree, and it is what gets cropped or uploaded.
     * rotateBitmap and operateBitmap can be the same object.
     */
    private Bitmap sourceBitmap;
    private Bitmap rotateBitmap;
    private Bitmap operateBitmap;

    private QuickTransferNewCommand quickTransferNewCommand;
    private ProgressDialog progressDialog;
    private Timer transferTimer;
    /**
     * Set false when complete is tapped and true once the cache file exists. It keeps the
     * INSERT_ENABLE event from starting a second transfer after the timer has already started one.
     */
    private boolean hasTransfer;

    /**
     * Values for Message.what sent from CreateAndUploadImageThread to UploadHandler.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initData must run before initUI because initUI shows rotateBitmap, which initData sets.
        initData();
        initUI();
    }

    private void initUI()
    {
        setContentView(R.layout.activity_quick_transfer_image_operate);
        ivOperateImg = (ImageView) findViewById(R.id.iv_quick_transfer_operate_img);
        ivComplete = (ImageView) findViewById(R.id.iv_quick_transfer_operate_complete);
        ivCancel = (ImageView) findViewById(R.id.iv_quick_transfer_operate_cancel);
        ivCrop = (ImageView) findViewById(R.id.iv_quick_transfer_operate_crop);
        ivRotate = (ImageView) findViewById(R.id.iv_quick_transfer_operate_rotate);
        ivComplete.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivCrop.setOnClickListener(this);
        ivRotate.setOnClickListener(this);
        ivOperateImg.setImageBitmap(rotateBitmap);
        initCrop();
        initProcessDialog();
    }

    private void initData()
    {
        quickTransferNewCommand = new QuickTransferNewCommand(this, null);
        // The extra is either a Bitmap, which is saved to the media store to get a Uri, or a Uri,
        // from which a bitmap scaled to the device width is loaded.
        Parcelable imgParcelable = getIntent().getParcelableExtra("quick_transfer_choose_img_uri");

        if (imgParcelable instanceof Bitmap)
        {
            sourceBitmap = (Bitmap) imgParcelable;
            String uriString = FileUtils.insertImage(getContentResolver(), sourceBitmap, null, null);
            if (uriString == null)
            {
                ToastHelper.showShortToast(this, R.string.quick_image_choose_exception);
                finish();
                return;
            }
            uri = Uri.parse(uriString);
        }
        else
        {
            uri = (Uri) imgParcelable;
            try
            {
                sourceBitmap = ImageUtils.getPointScaleBitmapForUri(this, uri, DeviceUtil.getWidth(this));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                ToastHelper.showShortToast(this, R.string.quick_image_choose_exception);
                finish();
            }
        }

        // A failed path lookup is swallowed, leaving sourceRealPath null so the scaled
        // sourceBitmap is shown instead.
        try
        {
            sourceRealPath = RealPathUtil.getRealPathFromURI(this, uri);
        }
        catch (IllegalArgumentException e)
        {
            // 不执行
        }

        if (!TextUtils.isEmpty(sourceRealPath))
        {
            rotateBitmap = ImageUtils.getAdapterScreenBitmap(this, sourceRealPath);
            if (rotateBitmap == null)
            {
                rotateBitmap = sourceBitmap;
            }
        }
        else
        {
            rotateBitmap = sourceBitmap;
        }

        // When a separate screen-sized bitmap was loaded from the file path, sourceBitmap is no
        // longer used and is freed at once.
        if (rotateBitmap != sourceBitmap && sourceBitmap != null && !sourceBitmap.isRecycled())
        {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        operateBitmap = rotateBitmap;
    }

    private void initCrop()
    {
        quickTransferNewCommand.initCrop();
    }


    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.iv_quick_transfer_operate_crop)
        {
            String uriString;
            // The crop input is the bitmap as currently shown. A rotated image is saved anew,
            // while an unrotated one uses rotateBitmap.
            if (degree != 0)
            {
                uriString = FileUtils.insertImage(getContentResolver(), operateBitmap, null, null);
            } else
            {
                uriString = FileUtils.insertImage(getContentResolver(), rotateBitmap, null, null);
            }
            Uri convertedUri;
            if (!TextUtils.isEmpty(uriString))
            {
                convertedUri = Uri.parse(uriString);
            } else
            {
                convertedUri = uri;
            }

            if (convertedUri == null)
            {
                ToastHelper.showShortToast(this, R.string.quick_image_crop_exception);
            } else
            {
                // Reference comparison: equal only when saving failed and the original Uri was
                // kept. The user is warned that rotation is lost, but cropping still goes ahead on
                // the original image.
                if (convertedUri == uri)
                {
                    ToastHelper.showShortToast(this, R.string.quick_rotate_image_crop_failed);
                }
                quickTransferNewCommand.beginCrop(convertedUri);
            }

        } else if (i == R.id.iv_quick_transfer_operate_rotate)
        {
            rotateBitmap();
            ivOperateImg.setImageBitmap(operateBitmap);

        } else if (i == R.id.iv_quick_transfer_operate_complete)
        {
            // The transfer itself starts later, from the INSERT_ENABLE event or from the 2-second
            // timer below, whichever fires first.
            quickTransferNewCommand.uploadImageRequest();
            hasTransfer = false;
            showProcessDialog();
            // A Timer left from an earlier tap is reused; the event handler cancels it and sets it
            // to null.
            if (transferTimer == null)
            {
                transferTimer = new Timer();
            }
            transferTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer threads have no Looper; one is prepared before startTransferImage runs
                    // there, once per thread. It quits after running what was posted to it, so loop
                    // returns and the timer's later tasks run.
                    if (Looper.myLooper() == null)
                    {
                        Looper.prepare();
                    }
                    startTransferImage();
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }, 2000);
        } else if (i == R.id.iv_quick_transfer_operate_cancel)
        {
            finish();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration is guarded because onStart runs again after each return to the screen and
        // EventBus rejects double registration.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickTransferControlEvent event)
    {
        // Only INSERT_ENABLE matters here. Any answer cancels the 2-second fallback timer.
        if (event.getOrder() == PPTShellControlImageOrder.INSERT_ENABLE.ordinal())
        {
            if (transferTimer != null)
            {
                transferTimer.cancel();
                transferTimer = null;
            }

            if (event.getPageNum() > 0)
            {
                GlobalParams.showingThumbPageNum = event.getPageNum();
            }

            // 1 means insertion is allowed and the transfer starts unless the timer already
            // started it. 0 means it was refused, and the screen closes.
            if (event.getData() == 1)
            {
                if (!hasTransfer)
                {
                    startTransferImage();
                }
            }
            else if (event.getData() == 0)
            {
                dismissProcessDialog();
                ToastHelper.showShortToast(this, getString(R.string.quick_image_uploading_refuses));
                finish();
            }
        }
    }

    private void startTransferImage()
    {
        // The name includes the current time in milliseconds, so each attempt writes a new file,
        // for example avater_1700000000000.jpg.
        File cacheDir = new File(FilePathUtils.TAKE_PHOTO_PATH);
        String fileName = "avater_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File cacheFile = new File(cacheDir, fileName);

        if (!cacheFile.exists())
        {
            try
            {
                cacheFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                // hasTransfer stays false on this path, so a later INSERT_ENABLE event with data 1
                // can try again.
                return;
            }
        }
        hasTransfer = true;
        createAndUploadImage(cacheFile.getPath());
    }

    /**
     * Each step rotates the unrotated rotateBitmap by the full total, not the previous result. 90,
     * 180 and 270 produce new bitmaps, and a fourth tap resets degree to 0 and shows rotateBitmap
     * again. With no bitmap loaded, taps do nothing.
     */
    private void rotateBitmap()
    {
        if (rotateBitmap != null)
        {
            degree += RIGHT_ANGLE;
            if (degree == ROUND_ANGLE)
            {
                degree = 0;
                operateBitmap = rotateBitmap;
            }
            else
            {
                operateBitmap = ImageUtils.rotateBitmapByDegress(rotateBitmap, degree, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped output goes to the media store and then to ImagePreviewActivity with request
        // code 216. A NullPointerException anywhere in that chain ends in an "unknown error" toast
        // instead of a crash.
        if (requestCode == UCrop.REQUEST_CROP && data != null)
        {
            try
            {
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                Uri outPutUri = UCrop.getOutput(data);
                Bitmap bitmap = ImageUtils.getBitmapFromUri(this, outPutUri);
                String uriString = FileUtils.insertImage(getContentResolver(), bitmap, null, null);
                intent.putExtra("quick_transfer_choose_img_uri", Uri.parse(uriString));
                startActivityForResult(intent, 216);
            }
            catch (NullPointerException e)
            {
                Log.e("ImageOperateActivity","",e);
                ToastHelper.showLongToast(this, getResources().getString(R.string.register_unkown_error));
            }
        } else if (requestCode == 216)
        {
            // The preview screen reporting RESULT_OK or 217 closes this screen as well; any other
            // result returns here for more editing.
            if (resultCode == Activity.RESULT_OK || resultCode == 217)
            {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The isRecycled checks stop a second recycle when two of these fields point to the same
        // bitmap.
        if (sourceBitmap != null && !sourceBitmap.isRecycled())
        {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (rotateBitmap != null && !rotateBitmap.isRecycled())
        {
            rotateBitmap.recycle();
            rotateBitmap = null;
        }

        if (operateBitmap != null && !operateBitmap.isRecycled())
        {
            operateBitmap.recycle();
            operateBitmap = null;
        }
        if (quickTransferNewCommand != null)
        {
            quickTransferNewCommand.destroy();
        }

        if (transferTimer != null)
        {
            transferTimer.cancel();
            transferTimer = null;
        }

        // Pending upload results are dropped so handleMessage does not start an upload after the
        // screen is destroyed.
        if (uploadHandler != null)
        {
            uploadHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initProcessDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.quick_image_creating));
            progressDialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the user; it closes when the upload result arrives
            // or the insertion is refused.
            progressDialog.setCancelable(false);
        }
    }

    private void showProcessDialog()
    {
        // Both show and dismiss are skipped while the activity is finishing, so no window is
        // touched after finish().
        if (progressDialog != null && !progressDialog.isShowing() && !isFinishing())
        {
            progressDialog.show();
        }
    }

    private void dismissProcessDialog()
    {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
        {
            progressDialog.dismiss();
        }
    }

    private void createAndUploadImage(String path)
    {
        new CreateAndUploadImageThread(this, path).start();
    }

    /**
     * Created with the activity, so it is bound to the main thread's Looper and handleMessage runs
     * on the UI thread, even when the message comes from the worker thread.
     */
    public Handler uploadHandler = new UploadHandler(this);

    private static class UploadHandler extends Handler
    {
        private WeakReference<ImageOperateActivity> wrActivity;

        public UploadHandler(ImageOperateActivity activity)
        {
            this.wrActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The weak reference lets the activity be collected while messages are pending;
            // messages arriving after that are ignored.
            ImageOperateActivity activity = wrActivity.get();
            if (activity != null)
            {
                int isSaveSuccess = msg.what;
                String path = (String) msg.obj;
                // The dialog closes on every result, and only SUCCESS goes on to upload the
                // written file.
                activity.dismissProcessDialog();

                switch (isSaveSuccess)
                {
                    case SUCCESS:
                        activity.quickTransferNewCommand.uploadImageRequest(path);
                        break;
                    case FAILED:
                        ToastHelper.showShortToast(activity, activity.getString(R.string.quick_image_upload_failed));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static class CreateAndUploadImageThread extends Thread
    {
        private WeakReference<ImageOperateActivity> wrActivity;
        private String path;

        public CreateAndUploadImageThread(ImageOperateActivity activity, String path)
        {
            this.wrActivity = new WeakReference<>(activity);
            this.path = path;
        }

        @Override
        public void run()
        {
            ImageOperateActivity activity = wrActivity.get();
            if (activity != null)
            {
                // Encoding runs off the main thread. If the activity has already been collected,
                // nothing is written and no message is sent.
                boolean isSuccess = ImageUtils.bitmapToFile(activity.operateBitmap, this.path);
                Message msg = Message.obtain();
                msg.what = isSuccess ? SUCCESS : FAILED;
                msg.obj = this.path;
                activity.uploadHandler.sendMessage(msg);
            }
        }
    }
}
