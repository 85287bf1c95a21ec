/*
 * Shows the image the user picked and, once the user taps upload, hands it to the quick-transfer
 * command so it is sent to the PC. Tapping upload asks the PC for permission and starts a 2-second
 * timer. The image is then sent either when the PC allows it through an INSERT_ENABLE event or
 * when the timer fires without a reply. The timer callback and the event handler both run on the
 * main thread, and both go through the hasTransfer flag so the image is sent once. A refusal
 * closes the screen with result 217 instead.
 */
package com.nd.pptshell;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.pptshell.command.QuickTransferNewCommand;
import com.nd.pptshell.event.QuickTransferControlEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImagePreviewActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private TitleBar titleBar;
    private ImageView ivPreviewImg;
    private QuickTransferNewCommand quickTransferNewCommand;
    private Uri uri;
    private Timer transferTimer;//上传请求后延迟发送图片的Timer
    private boolean hasTransfer;//保证图片只传输一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initUI shows uri and calls initCrop on the command that
        // initData creates.
        initData();
        initUI();
    }

    private void initUI() {
        setContentView( R.layout.activity_quick_transfer_image_preview);
        ivPreviewImg = (ImageView) findViewById( R.id.iv_quick_transfer_preview_img);
        titleBar = (TitleBar) findViewById( R.id.titleBar);

        titleBar.setLeftButtonDrawable( R.drawable.img_back);
        titleBar.showRightButton(true);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        titleBar.setSecondaryButtonText(getString( R.string.upload));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Blocks further taps, so only one request and one timer are queued per visit to
                // this screen.
                titleBar.getRightButton().setClickable(false);
                quickTransferNewCommand.uploadImageRequest();
                //若2秒内没有收到PC端的回复，则直接发送图片
                hasTransfer = false;
                if (transferTimer == null) {
                    transferTimer = new Timer();
                }
                // Timer tasks run on the timer's own thread, so the check and the transfer are
                // posted to the UI thread, the same thread the event handler uses.
                transferTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasTransfer) {
                                    startTransferImage();
                                }
                            }
                        });
                    }
                }, 2000);
            }
        });
        titleBar.showLogo( false);
        titleBar.showBackground( true);

        ivPreviewImg.setImageURI(uri);
        initCrop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickTransferControlEvent event) {
        // Only INSERT_ENABLE replies are handled. Any reply cancels the fallback timer. Data 1
        // sends the image and data 0 closes the screen; any other value only stops the timer.
        if (event.getOrder() == PPTShellControlImageOrder.INSERT_ENABLE.ordinal()) {
            if (transferTimer != null) {
                transferTimer.cancel();
                transferTimer = null;
            }
            if (event.getPageNum() > 0) {
                // A page number is kept only when it is positive, so a reply carrying 0 leaves the
                // shared value unchanged.
                GlobalParams.showingThumbPageNum = event.getPageNum();
            }
            if (event.getData() == 1) {
                //PC端允许图片上传，hasTransfer保证只会上传一次
                if (!hasTransfer) {
                    startTransferImage();
                }
            } else if (event.getData() == 0) {
                //PC端拒绝图片传输时，不再进入发送图片过程
                ToastHelper.showShortToast(this, getString( R.string.quick_image_uploading_refuses));
                // The caller receives 217 rather than RESULT_OK, so it can tell a refusal apart
                // from a sent image.
                setResult(217);
                finish();
            }
        }
    }

    /**
     * Builds an intent that holds uri under the crop output key and passes it to the command's
     * onActivityResult with request code 69 and RESULT_OK, as if a crop screen had just returned.
     * It then marks the image as sent and closes the screen.
     */
    private void startTransferImage() {
        ToastHelper.showShortToast(this, getString( R.string.quick_image_uploading));
        Intent intent = new Intent();
        intent.putExtra("com.yalantis.ucrop.OutputUri", uri);
        quickTransferNewCommand.onActivityResult(69, ImagePreviewActivity.RESULT_OK, intent);
        setResult(RESULT_OK);
        hasTransfer = true;
        finish();
    }

    private void initData() {
        quickTransferNewCommand = new QuickTransferNewCommand(this, null);
        uri = getIntent().getParcelableExtra("quick_transfer_choose_img_uri");
    }

    private void initCrop() {
        quickTransferNewCommand.initCrop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received from onStart, and again after each onResume, until onPause.
        if ( !EventBus.getDefault().isRegistered( this)) {
            EventBus.getDefault().register( this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters, so the subscriber is registered again on resume. The isRegistered
        // check stops a second registration, which EventBus rejects.
        if ( !EventBus.getDefault().isRegistered( this)) {
            EventBus.getDefault().register( this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Replies that arrive while the screen is paused are not delivered, but the timer can
        // still fire and send the image.
        if ( EventBus.getDefault().isRegistered( this)) {
            EventBus.getDefault().unregister( this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (quickTransferNewCommand != null) {
            quickTransferNewCommand.destroy();
        }
        // Cancelling the timer stops a pending fallback task from sending the image after the
        // screen is gone.
        if (transferTimer != null) {
            transferTimer.cancel();
            transferTimer = null;
        }
    }
}
