/*
 * Shows the upload of a quick video to the PC on a two-phase wave progress bar. initData reads the
 * VideoInfo extra, wires a QuickVideoHelper to mVideoTransferListener and sends the existence
 * check. FileResumeUploadExistEvent then either resumes the upload or opens the operation page.
 * Listener progress fills the lower half of the bar. QuickVideoTransferStatusEvent, filtered by
 * CRC, fills the upper half and the remaining time. Download end or error and a switch to
 * unconnected mode close the page, and onDestroy cancels the upload through the field helper.
 */
package com.nd.pptshell.tools.quickvideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.event.QuickVideoDownLoadEndEvent;
import com.nd.pptshell.event.QuickVideoDownLoadErrorEvent;
import com.nd.pptshell.event.QuickVideoTransferStatusEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.socket.SendQuickVideoDataOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.WaveProgress;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferLoadingNewActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private WaveProgress mVWaveProgress;
    private TextView mTvRemainTime;

    private VideoInfo videoInfo;
    private QuickVideoHelper helper;

    /**
     * onProgress writes its value straight into the bar's lower range, onRemainTime fills the
     * remaining-time text, and onFailure reports an upload pause to analytics.
     */
    QuickVideoHelper.VideoTransferListener mVideoTransferListener = new QuickVideoHelper.VideoTransferListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(FileStateBean bean) {
            // Marks the upload done so a later DisconnectEvent no longer shows the pause toast.
            videoInfo.setUpload(true);
            log("VideoTransferListener->onSuccess()");
        }

        @Override
        public void onProgress(long progress) {
            mVWaveProgress.setProgress(progress);
            log(String.format("VideoTransferListener->onProgress(%s)", Long.toString(progress)));
        }

        @Override
        public void onCancel() {
            log("VideoTransferListener->onCancel()");
        }

        @Override
        public void onFailure(Exception ex) {
            // Records the failure as an upload pause, tagged with the play-status constant, for
            // analytics.
            DataAnalysisHelper.getInstance().eventQvUploadPause(ConstantUtils.PPT_PLAY_STATUS);
            log(String.format("VideoTransferListener->onFailure(%s)", ex.getMessage()));
        }

        @Override
        public void onRemainTime(String time) {
            // The time string is inserted as given; status events instead format seconds through
            // DateUtil.
            mTvRemainTime.setText(getString(R.string.quick_video_remain_seconds, time));
            log(String.format("VideoTransferListener->onRemainTime(%s)", time));
        }
    };

    public TransferLoadingNewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void log(String text) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_loading_new);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mVWaveProgress = (WaveProgress) findViewById(R.id.v_wave_progress);
        mTvRemainTime = (TextView) findViewById(R.id.tv_remain_time);
        mTitleBar.setTitle(getString(R.string.quick_video_upload_video));
        mTitleBar.showImageButton(false);
        mTitleBar.showBackButton(true);
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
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

        // The bar spans two phases of 100: listener progress is used as is, while status events
        // add 100, so status progress 40 draws 140 of 200.
        mVWaveProgress.setMax(100 * 2);
        mVWaveProgress.setProgress(0);
    }

    private void initData() {
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoinfo");
        helper = new QuickVideoHelper(this);
        helper.setListener(mVideoTransferListener);
        // The listener is attached before the exist check is sent, so no helper callback is
        // missed.
        helper.sendCheckExistVideo(videoInfo);
    }

    @Override
    public void onBackPressed() {
        // No super call; leaving still cancels the upload in onDestroy.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the wave view's own pause and resume in step with the activity lifecycle.
        mVWaveProgress.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVWaveProgress.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels through the field helper, so closing by back, the title bar or any finish()
        // stops the transfer.
        helper.sendCancelUpload(videoInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 221:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Switch2UnConnectModeEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileResumeUploadExistEvent event) {
        // When the file is absent on the PC, resumes the upload from the event's start position
        // and CRC; otherwise opens the operation page and leaves this one open.
        if (!event.isExist) {
            videoInfo.setResumeTransfer(true);
            videoInfo.setBreakPointPos(event.startPos);
            videoInfo.setCrc(event.crc);
            helper.remoteTransVideo(videoInfo);
        } else {
            //  存在
            helper.gotoOperationActivity(videoInfo);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoDownLoadEndEvent event) {
        // Sticky, so an end event posted before subscription still arrives; removing it stops it
        // from reaching another subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        // An empty name counts as a match; for a different name, the page just finishes without
        // opening the operation page.
        if (TextUtils.isEmpty(event.name) || event.name.equals(videoInfo.getDisplayName())) {
            // 名称为空或与当前视频一致时进入操作页面
            helper.gotoOperationActivity(videoInfo);
        }
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoDownLoadErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ToastHelper.showShortToast(App.context(), getString(R.string.pc_download_fail));
        finish();
    }

    /**
     * 收到断开连接，未传输完成时提示上传暂停
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent event) {
        if (!videoInfo.isUpload()) {//用户未传输完成
            // Warns only while the upload has not succeeded; the page stays open.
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
        EventBus.getDefault().removeStickyEvent(event);
        //向PC发送关闭视频工具包/关闭正在传输的视频信息，隐藏连接被hide掉的Dialog ，然后调用断点重连UI界面。
        SendQuickVideoDataOrder sendQuickVideoDataOrder = TalkWithServer.getInstance().getmSendQuickVideoDataOrder();
        sendQuickVideoDataOrder.sendQuickVideoClose();
        hideLinkRelDialog();
        // This local helper shadows the field, so onDestroy still cancels through the one made in
        // initData.
        QuickVideoHelper helper = new QuickVideoHelper(this);
        helper.setListener(mVideoTransferListener);
        helper.offlineReconnectWhenVideoTransfer(videoInfo);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(QuickVideoTransferStatusEvent event) {
        // Returns when no video info has been set.
        if (videoInfo == null) {
            return;
        }
        // A CRC of zero or less means none is known yet, so it is computed from the file; if that
        // throws, the value stays as it was.
        if (videoInfo.getCrc() <= 0) {
            try {
                videoInfo.setCrc(CrcUtils.checksumInputStream(videoInfo.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Events with a positive CRC that differs belong to another video and are dropped; a CRC
        // of zero or less is accepted for any video.
        if (event.crc > 0 && videoInfo != null && event.crc != videoInfo.getCrc()) {
            return;
        }
        // Offsets status progress into the upper half of the 200 range; event time is cast to int
        // seconds and formatted by DateUtil.
        mVWaveProgress.setProgress(event.progress + 100);
        mTvRemainTime.setText(getString(R.string.quick_video_remain_seconds, DateUtil.getTimeStrBySecond(this, (int) (event.time))));

        log(String.format("QuickVideoTransferStatusEvent(progress=%s,time=%s)", Integer.toString(event.progress), Long.toString(event.time)));
    }
}
