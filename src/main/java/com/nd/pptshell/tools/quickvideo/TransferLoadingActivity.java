/*
 * Shows the upload of a quick video to the PC and what follows it. onCreate reads the VideoInfo
 * extra, builds a QuickVideoHelper wired to mTransferListener, and asks whether the video already
 * exists remotely. FileResumeUploadExistEvent then either resumes the upload from the break point
 * it carries or opens the operation page. Listener callbacks show the progress number and, on
 * success, a converting label with dots animated by mHandler. Download end, download error, a
 * switch to unconnected mode and a request 221 result all close the page, and onDestroy always
 * cancels the upload through the shared helper.
 */
package com.nd.pptshell.tools.quickvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.event.QuickVideoDownLoadEndEvent;
import com.nd.pptshell.event.QuickVideoDownLoadErrorEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.socket.SendQuickVideoDataOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 功能:视频传输进度界面
 */
public class TransferLoadingActivity extends BaseActivity {
    private static final String TAG = TransferLoadingActivity.class.getName();
    private ImageView ivLoading;
    private TextView tvCancel;
    private TextView tvLabel;
    private TextView tvPcLoading;
    private TextView tvDot;
    private TextView tvProgress;
    /**
     * Video being uploaded, read once in onCreate and shared by the event handlers, the listener
     * and onDestroy.
     */
    private VideoInfo videoInfo;
    private GifImageView gifImageView;
    /**
     * Animation shown by gifImageView: gif_entry from onPostCreate, replaced by gif_progress once
     * the remote upload starts.
     */
    private GifDrawable gifDrawable;
    /**
     * Created in onCreate; starts, resumes and cancels the upload and reports through
     * mTransferListener.
     */
    private QuickVideoHelper helper;
    private ImageView ivAnim;

    /**
     * Drives the converting dots: message 0 advances them and re-posts itself one second later, so
     * once started it repeats until removeMessages(0) runs in onDestroy or on download end.
     */
    Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    if (!TransferLoadingActivity.this.isFinishing())
                    {
                        // Cycles . to .. to ... and back to .; any other text is left unchanged
                        // while the loop keeps running.
                        String dot = tvDot.getText().toString();
                        if (dot.equals(".")) {
                            tvDot.setText("..");
                        } else if (dot.equals("..")) {
                            tvDot.setText("...");
                        } else if (dot.equals("...")) {
                            tvDot.setText(".");
                        }
                    }
                    // Re-posted even while the activity is finishing, so only removeMessages(0)
                    // stops the loop.
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    };

    public TransferLoadingActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_loading);
        initView();
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoinfo");
        helper = new QuickVideoHelper(this);
        // The listener is attached before the check is sent, so no callback from the helper is
        // missed.
        helper.setListener(mTransferListener);
        helper.sendCheckExistVideo(videoInfo);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            // Runs after setContentView, so gifImageView is already bound; if decoding throws, the
            // view shows no animation and the page still works.
            gifDrawable = new GifDrawable(getResources(),R.drawable.gif_entry);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        ivLoading = (ImageView) findViewById(R.id.iv_arrow);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvPcLoading = (TextView) findViewById(R.id.tv_loading);
        tvDot = (TextView) findViewById(R.id.tv_dot);
        gifImageView = (GifImageView) findViewById(R.id.iv_anim);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dot loop so no message reaches a destroyed page, then cancels the upload, so
        // leaving by back, the cancel text or any finish() ends the transfer.
        mHandler.removeMessages(0);
        helper.sendCancelUpload(videoInfo);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super; the upload itself is cancelled in onDestroy.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result for request 221 closes this page, whatever the resultCode.
            case 221:
                finish();
                break;
        }
    }


    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(Switch2UnConnectModeEvent event) {

        EventBus.getDefault().removeStickyEvent(event);
        Log.i("VIDEO_TRANSFER_LOG", "Switch2UnConnectModeEvent():关闭页面!!!");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileResumeUploadExistEvent event) {

        // If the file is not on the PC, marks the info as a resumed transfer from the event's
        // start position and CRC, starts the remote upload and switches to the progress animation;
        // otherwise opens the operation page without finishing this one.
        if (!event.isExist) {
            //  不存在
            videoInfo.setResumeTransfer(true);
            videoInfo.setBreakPointPos(event.startPos);
            videoInfo.setCrc(event.crc);
            helper.remoteTransVideo(videoInfo);
            try {
                gifDrawable = new GifDrawable(getResources(),R.drawable.gif_progress);
                gifImageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            //  存在
            helper.gotoOperationActivity(videoInfo);
        }
    }


    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoDownLoadEndEvent event) {
        // Sticky, so an end event posted before this page subscribed is still delivered; removing
        // it keeps it from reaching another subscriber later.
        EventBus.getDefault().removeStickyEvent(event);
        Log.i("VIDEO_TRANSFER_LOG","QuickVideoDownLoadEndEvent：PC下载视频完成!!!");
        // An empty name counts as a match; for example, name "b.mp4" against display name "a.mp4"
        // skips the operation page, and in both cases the page finishes.
        if (TextUtils.isEmpty(event.name) || event.name.equals(videoInfo.getDisplayName())) {
            // 名称为空或与当前视频一致时进入操作页面
            mHandler.removeMessages(0);
            helper.gotoOperationActivity(videoInfo);
        }
        finish();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoDownLoadErrorEvent event) {
        // Consumed so a later page does not repeat the failure toast; the user is told, and the
        // page closes.
        EventBus.getDefault().removeStickyEvent(event);
        ToastHelper.showShortToast(App.context(), getString(R.string.pc_download_fail));
        Log.i("VIDEO_TRANSFER_LOG","QuickVideoDownLoadEndEvent：PC下载视频失败!!!");
        finish();
    }

    /**
     * 收到断开连接，未传输完成时提示上传暂停
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent event) {
        Log.i("VIDEO_TRANSFER_LOG", "收到断开连接，关闭TransferLoadingActivity页面!!!");
        // Warns only while the upload has not succeeded; the page itself stays open.
        if (!videoInfo.isUpload()) {//用户未传输完成
            ToastHelper.showLongToast(mContext, getString(R.string.quick_video_upload_pause));
        }
    }

    /**
     * 连接成功后，发送退出快速视频工具包，
     * 之后再调用断点重连逻辑，重新发起上一次中断的传输
     * Not sticky: the link made before this page opened is no reconnect (it resumed the upload it had just started).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectSuccessEvent event) {
        Log.i("VIDEO_TRANSFER_LOG", "连接成功!!!");
        EventBus.getDefault().removeStickyEvent(event);
        //向PC发送关闭视频工具包/关闭正在传输的视频信息，隐藏连接被hide掉的Dialog ，然后调用断点重连UI界面。
        SendQuickVideoDataOrder hepler = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
        hepler.sendQuickVideoClose();
        hideLinkRelDialog();
        // This local helper shadows the field, so onDestroy still cancels through the helper made
        // in onCreate; it shares mTransferListener, so resumed progress updates the same views.
        QuickVideoHelper helper = new QuickVideoHelper(this);
        helper.setListener(mTransferListener);
        helper.offlineReconnectWhenVideoTransfer(videoInfo);
    }


    QuickVideoHelper.VideoTransferListener mTransferListener = new QuickVideoHelper.VideoTransferListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(FileStateBean bean) {
            // Set before posting to the UI thread, so a DisconnectEvent arriving next no longer
            // warns about a paused upload.
            videoInfo.setUpload(true);
            // View changes are posted to the main thread whichever thread the helper calls back
            // on.
            TransferLoadingActivity.this.runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    //  上传完毕，pc端开始转换录制
                    tvPcLoading.setVisibility(View.VISIBLE);
                    tvDot.setVisibility(View.VISIBLE);
                    // Starts the dot loop one second after the converting label appears.
                    mHandler.sendEmptyMessageDelayed(0,1000);
                    Log.i("VIDEO_TRANSFER_LOG", "onSuccess：传输CS成功!!!");
                }
            });
        }

        @Override
        public void onProgress(final long progress) {
            TransferLoadingActivity.this.runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Shows the raw progress value, with no unit or formatting.
                    tvProgress.setText(""+progress);
                    Log.i("VIDEO_TRANSFER_LOG", "progress!!!:" + progress);
                }
            });
        }

        @Override
        public void onCancel() {
            Log.i("VIDEO_TRANSFER_LOG", "onCancel：传输取消!!!");

        }

        @Override
        public void onFailure(Exception ex) {
            Log.i("VIDEO_TRANSFER_LOG", "onFailure:" + ex.getMessage());

        }

        @Override
        public void onRemainTime(String time) {
        }
    };
}
